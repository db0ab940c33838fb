package Jcg.schnyderwoods;

import static org.junit.jupiter.api.Assertions.*;

import Jcg.geometry.Point_;
import Jcg.geometry.Point_2;
import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import org.junit.jupiter.api.Test;

public class PlanarTriSchnyderWoodTest {

	/**
	 * The edges around v, turning from an edge into the face on its left, from the outgoing red
	 * edge on (O for outgoing, I for incoming, then the colour).
	 */
	static <X extends Point_> String turn(PlanarTriSchnyderWood<X> wood, Vertex<X> v) {
		StringBuilder s = new StringBuilder();
		// Starts from a halfedge leaving v; each step h.prev.opposite turns to the next edge out
		// of v.
		Halfedge<X> first = v.getHalfedge().getOpposite(), h = first;
		do {
			s.append(wood.getEdgeOrientation()[h.index] ? "O" : "I").append(wood.edgeColor[h.index]);
			h = h.getPrev().getOpposite();
		} while (h != first);
		int red = s.indexOf("O0");
		// Rotated to begin at the outgoing red edge so that the rules read from a fixed place. v0
		// has none and is left as turned.
		return red < 0 ? s.toString() : s.substring(red) + s.substring(0, red);
	}

	static <X extends Point_> void checkWood(Polyhedron_3<X> mesh, Halfedge<X> root) {
		PlanarTriSchnyderWood<X> wood = new PlanarTriSchnyderWood<X>(mesh, root);
		wood.performTraversal();
		for (Vertex<X> v : mesh.vertices) {
			// Inner vertex: the local rule of the class comment. v0 only receives red, v1 sends
			// red and receives blue, and v2 sends red and then blue with black edges in between.
			String rule = "O0(I2)*O1(I0)*O2(I1)*";
			if (v == wood.v0) rule = "(I0)+";
			else if (v == wood.v1) rule = "O0(I1)+";
			else if (v == wood.v2) rule = "O0(I2)*O1";
			assertTrue(turn(wood, v).matches(rule), "vertex " + v.index + ": " + turn(wood, v));
		}
		int n = mesh.sizeOfVertices();
		int[] edges = new int[3];
		for (Halfedge<X> h : mesh.halfedges)
			if (wood.getEdgeOrientation()[h.index]) edges[wood.edgeColor[h.index]]++;
		// n-1 red edges (from every vertex but v0), n-2 blue (all but v0 and v1), n-3 black (inner
		// vertices only), for 3n-6 in all.
		assertArrayEquals(new int[] { n - 1, n - 2, n - 3 }, edges);
		// leftmost wood: no face is a cycle oriented in its next order
		for (Halfedge<X> h : mesh.halfedges) {
			boolean[] o = wood.getEdgeOrientation();
			// Three halfedges in next order form a triangular face; all three oriented means a
			// directed cycle.
			assertFalse(o[h.index] && o[h.getNext().index] && o[h.getNext().getNext().index], "face of " + h.index);
		}
	}

	@Test
	void woodFollowsTheLocalRuleOnTwoRootsAndOnAPlanarMesh() {
		Polyhedron_3<Point_3> surface = MeshLoader.getSurfaceMesh("src/test/resources/irregular.off");
		// Two different roots on the same surface.
		checkWood(surface, surface.halfedges.get(1).getOpposite());
		checkWood(surface, surface.halfedges.get(500));
		// the border, closed by MeshBuilder, is the outer face
		Polyhedron_3<Point_2> planar = MeshLoader.getPlanarMesh("src/test/resources/planar.off");
		// The last halfedge is a border halfedge added by MeshBuilder. Its opposite, a face
		// halfedge, is the root, so the border face is the outer face.
		checkWood(planar, planar.halfedges.get(planar.sizeOfHalfedges() - 1).getOpposite());
	}
}
