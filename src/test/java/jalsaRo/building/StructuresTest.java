/*
 * Builds every navigation structure from one Schnyder wood of src/test/resources/irregular.off and
 * compares it with the polyhedron. The structures are the array halfedge, the winged edge, CDS6n,
 * the slow CDS6n, CDS5n and CDS4n. mesh and wood are instance fields, so each test gets its own
 * freshly traversed wood. The first test compares every vertex degree, the second maps CDS6n edge
 * numbers to winged-edge ranks to compare six navigation operators, and the third checks neighbour
 * lists on a bipyramid whose two apices have degree 50.
 */
package jalsaRo.building;

import static org.junit.jupiter.api.Assertions.*;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshBuilder;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import obdeLia.ArrayBasedHalfedge;
import obdeLia.ArrayBasedMeshBuilder;
import obdeLia.ArrayBasedWingededge;
import obdeLia.NavigationInterface;

import arrays.TableWithTwoServiceBits;

import jalsaRo.CompactTriangleMesh_4n;
import jalsaRo.CompactTriangleMesh_5n;
import jalsaRo.CompactTriangleMesh_6n;
import jalsaRo.CompactTriangleMesh_6nNew;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The structures built from a wood of an irregular mesh, checked vertex by vertex against the
 * polyhedron: the degree-sum check of CheckCorrectness alone misses faults.
 */
public class StructuresTest {

	Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh("src/test/resources/irregular.off");
	/**
	 * The wood is rooted at the opposite of halfedge 1.
	 */
	PlanarTriSchnyderWood<Point_3> wood = new PlanarTriSchnyderWood<Point_3>(mesh, mesh.halfedges.get(1).getOpposite());
	{
		// The initializer runs after mesh and wood are set, in textual order, so every test starts
		// with a traversed wood.
		wood.performTraversal();
	}

	@Test
	void everyStructureGivesEachVertexItsDegree() {
		// The halfedge structure is kept in its own variable for the opposite/source check at the
		// end.
		ArrayBasedHalfedge hads = new ArrayBasedMeshBuilder<Point_3>(mesh).halfedgeFromPolyhedron();
		NavigationInterface[] structures = { hads,
				new ArrayBasedMeshBuilder<Point_3>(mesh).wingededgeFromOrientedPolyhedron(wood.getEdgeOrientation()),
				new CompactMeshBuilder_6n(wood).buildFromPolyhedron(), new CompactMeshBuilder_6nNew(wood).buildFromPolyhedron(),
				new CompactMeshBuilder_5n(wood).buildFromPolyhedron() };
		// The failure message names the structure and the vertex, so a wrong degree points to
		// where it is.
		for (NavigationInterface ds : structures)
			for (Vertex<Point_3> v : mesh.vertices)
				assertEquals(mesh.vertexDegree(v), ds.vertexDegree(v.index), ds.name() + " v" + v.index);

		// CDS4n numbers the vertices in the BFS order of the red tree
		CompactMeshBuilder_4n builder4 = new CompactMeshBuilder_4n(wood);
		// bfs[j] is the polyhedron index of CDS4n vertex j, so degrees are compared through this
		// permutation.
		int[] bfs = builder4.getBFSPermutation();
		CompactTriangleMesh_4n cds4 = builder4.buildFromPolyhedron();
		for (int j = 0; j < bfs.length; j++)
			assertEquals(mesh.vertexDegree(mesh.vertices.get(bfs[j])), cds4.vertexDegree(j), "CDS4n v" + j);

		// Every halfedge's opposite must end where the halfedge itself starts.
		for (int e = 0; e < hads.sizeOfHalfedges(); e++)
			assertEquals(hads.getTarget(hads.getOpposite(e)), hads.getSource(e), "halfedge " + e);
	}

	@Test
	void cds6nOperatorsAgreeWithWingedEdge() {
		// Only the halfedges flagged in oriented become edges in either structure.
		boolean[] oriented = wood.getEdgeOrientation();
		ArrayBasedWingededge weds = new ArrayBasedMeshBuilder<Point_3>(mesh).wingededgeFromOrientedPolyhedron(oriented);
		CompactTriangleMesh_6n cds6 = new CompactMeshBuilder_6n(wood).buildFromPolyhedron();
		CompactTriangleMesh_6nNew slow = new CompactMeshBuilder_6nNew(wood).buildFromPolyhedron();
		// an edge is, in the CDS6n, its source * 3 + its colour and, in the winged edge, its rank
		// among the oriented halfedges
		int[] toWinged = new int[3 * mesh.sizeOfVertices()];
		// rank numbers the oriented halfedges in list order, which is the winged-edge numbering.
		// For example, an oriented halfedge from vertex 4 with colour 2 is CDS6n edge 14.
		int rank = 0;
		for (Halfedge<Point_3> h : mesh.halfedges) {
			if (oriented[h.index])
				toWinged[3 * h.getOpposite().getVertex().index + wood.edgeColor[h.index]] = rank++;
		}
		for (Halfedge<Point_3> h : mesh.halfedges) {
			if (!oriented[h.index]) continue;
			int e = 3 * h.getOpposite().getVertex().index + wood.edgeColor[h.index];
			int w = toWinged[e];
			assertEquals(weds.getTarget(w), cds6.getTarget(e), "target of " + e);
			assertEquals(weds.getSource(w), cds6.getSource(e), "source of " + e);
			// The front and back operators return CDS6n edges, so each result is mapped through
			// toWinged before it is compared.
			assertEquals(weds.getLeftFront(w), toWinged[cds6.getLeftFront(e)], "left front of " + e);
			assertEquals(weds.getRightFront(w), toWinged[cds6.getRightFront(e)], "right front of " + e);
			assertEquals(weds.getLeftBack(w), toWinged[cds6.getLeftBack(e)], "left back of " + e);
			assertEquals(weds.getRightBack(w), toWinged[cds6.getRightBack(e)], "right back of " + e);
			// the slow CDS6n packs an edge's source and colour into one integer
			int b = slow.getLeftBack(TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(e / 3, e % 3));
			assertEquals(weds.getLeftBack(w), toWinged[3 * slow.getSource(b) + slow.getColor(b)], "slow left back of " + e);
		}

		// the left link of e10 is its left front, e20, as the table prints it
		assertTrue(cds6.toString().contains("v " + cds6.v1 + ":\t(" + cds6.e20 + ","));
		// The CDS5n line for v1 must show v2 before the left link e20.
		CompactTriangleMesh_5n cds5 = new CompactMeshBuilder_5n(wood).buildFromPolyhedron();
		assertTrue(cds5.toString().contains("v " + cds5.v1 + ":\t" + cds5.v2 + "(" + cds5.e20 + ","));
	}

	@Test
	void halfedgeListsTheNeighboursOfAVertexOfDegree50() {
		// a bipyramid over 50 points: each apex has 50 neighbours
		int k = 50;
		// Points 0 to k − 1 lie on the unit circle. Index k is the top apex and index k + 1 is the
		// bottom apex.
		Point_3[] points = new Point_3[k + 2];
		int[][] faces = new int[2 * k][];
		int[] degrees = new int[2 * k];
		for (int i = 0; i < k; i++) {
			points[i] = new Point_3(Math.cos(2 * Math.PI * i / k), Math.sin(2 * Math.PI * i / k), 0);
			faces[i] = new int[] { k, i, (i + 1) % k };
			// The bottom faces list the rim in reverse order, so both cones are oriented
			// consistently.
			faces[k + i] = new int[] { k + 1, (i + 1) % k, i };
			// This array holds the size 3 for each of the 2k faces.
			degrees[i] = degrees[k + i] = 3;
		}
		points[k] = new Point_3(0, 0, 1);
		points[k + 1] = new Point_3(0, 0, -1);
		Polyhedron_3<Point_3> bipyramid = new MeshBuilder<Point_3>().createMesh(points, degrees, faces);
		ArrayBasedHalfedge hads = new ArrayBasedMeshBuilder<Point_3>(bipyramid).halfedgeFromPolyhedron();
		for (Vertex<Point_3> v : bipyramid.vertices) {
			Set<Integer> expected = new HashSet<Integer>(), found = new HashSet<Integer>();
			// Rotating around v through next and then opposite visits each incident halfedge once.
			// The vertex of each opposite is a neighbour.
			Halfedge<Point_3> first = v.getHalfedge(), e = first;
			do {
				expected.add(e.getOpposite().getVertex().index);
				e = e.getNext().getOpposite();
			} while (e != first);
			int[] neighbours = hads.getNeighborsArray(v.index);
			for (int u : neighbours)
				found.add(u);
			// Comparing the length catches duplicates in the array, which the set comparison alone
			// would hide.
			assertEquals(expected.size(), neighbours.length, "v" + v.index);
			assertEquals(expected, found, "v" + v.index);
		}
	}
}
