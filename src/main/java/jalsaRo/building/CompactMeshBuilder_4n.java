/*
 * Builds a CompactTriangleMesh_4n from a Schnyder wood, storing each edge under its source's
 * breadth-first position rather than the polyhedron's own vertex index. buildFromPolyhedron turns
 * the BFS order into a vertex-to-position map and repeats the label and orientation checks. It
 * then hands every half-edge to setEdge with that map. For each oriented half-edge, setEdge writes
 * one or two links to neighbouring slots, depending on the edge's color, and up to four bits from
 * the colors of the four surrounding half-edges. The outer vertices and edge slots are then
 * recorded in the same renumbered terms.
 */
package jalsaRo.building;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Vertex;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import jalsaRo.CompactTriangleMesh_4n;

import java.util.Iterator;

public class CompactMeshBuilder_4n extends CompactMeshBuilder {

  public CompactMeshBuilder_4n(PlanarTriSchnyderWood cut) {
    super(cut);
    checkOrientation();
  }

  public CompactTriangleMesh_4n buildFromPolyhedron() {
    System.out.print("Creating a compact triangle mesh DS (4n rpv) from a Polyhedron [CDS4n]...");

    long startTime = System.nanoTime();

    int nV = polyhedron.sizeOfVertices();
    CompactTriangleMesh_4n result = new CompactTriangleMesh_4n(nV);
    // getBFSPermutation lists vertices by position; its inverse maps a vertex index to that
    // position, which is the form that getEdgeIndex(e, permutation) and the v0..v2 lookups below
    // need.
    int[] vertexPermutation = inversePermutation(getBFSPermutation());

    // vertex labels and orientation of half-edges were already checked
    int i = 0;
    for (Vertex<Point_> v : polyhedron.vertices) {
      // check vertex index
      if (v.index < 0 || v.index >= polyhedron.sizeOfVertices())
        throw new Error("wrong vertex labels: " + v.index);

      // is the permutation well-defined?
      if (vertexPermutation[v.index] < 0 || vertexPermutation[v.index] >= polyhedron.sizeOfVertices())
        throw new Error("wrong vertex BFS labels: " + vertexPermutation[v.index]);

      i++;
    }

    i = 0;
    for (Halfedge<Point_> e : polyhedron.halfedges) {
      // check edge index
      if (e.index < 0)
        throw new Error("wrong edge labels: " + e.index);

      // there should be an opposite edge and opposite orientation
      if (orientation[e.index] == orientation[e.getOpposite().index])
        throw new Error("wrong half-edge orientation: " + e.index);

      i++;
    }

    for (Halfedge<Point_> e : polyhedron.halfedges)
      setEdge(result, e, vertexPermutation);

    result.coordF = polyhedron.coordF;
    // Outer vertices are stored as BFS positions, so they match the slot numbering used by
    // setEdge.
    result.v0 = vertexPermutation[schnyder.v0.index];
    result.v1 = vertexPermutation[schnyder.v1.index];
    result.v2 = vertexPermutation[schnyder.v2.index];

    // Slots of the color-0 edge of v1 and of the color-0 and color-1 edges of v2 by the
    // vertex*3+color rule; with v1 at position 4, e10 is 12.
    result.e10 = result.v1 * 3;
    result.e20 = result.v2 * 3;
    result.e21 = result.v2 * 3 + 1;

    long endTime = System.nanoTime();
    double duration = (endTime - startTime) / 1000000000.0;
    System.out.println("done (" + duration + " s)");

    return result;
  }

  public void setEdge(CompactTriangleMesh_4n ds, Halfedge e, int[] permutation) {
    // only oriented half-edges are set, to avoid redundancy
    if (!orientation[e.index])
      return;

    // index of the edge, seen from its source in the permuted order
    int eIndex = getEdgeIndex(e, permutation);
    int eColor = coloration[e.index];

    // colors of the neighbouring edges
    int leftBackColor = coloration[e.getPrev().index];
    int rightBackColor = coloration[e.getOpposite().getNext().index];
    int leftFrontColor = coloration[e.getNext().index];
    int rightFrontColor = coloration[e.getOpposite().getPrev().index];
    // Color of the edge reached by turning once more past the right front edge, read only in the
    // color-0 case.
    int blueEdgeColoration = coloration[e.getOpposite().getPrev().getOpposite().getPrev().index];

    if (eColor == 0) {
      // color 0: the right link may skip over the right front edge
      if (rightFrontColor == 2 && blueEdgeColoration == 1) {
        // Example: when the right front edge is color 2 and the edge after it is color 1, a
        // color-0 edge links past it to that color-1 edge's slot. Color 0 stores no left link
        // here.
        ds.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev().getOpposite().getPrev(), permutation));

      } else {
        ds.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev(), permutation));
      }

      // Left bit 0 marks a left back edge of the color before eColor, and right bit 0 marks a
      // right back edge of the color after it; each bit 1 marks a front neighbour of the same
      // color. For color 0 the left test looks for 2 and the right test for 1.
      if (leftBackColor == (eColor + 2) % 3) {
        ds.setLeftBit0(eIndex);
      }

      if (rightBackColor == (eColor + 1) % 3) {
        ds.setRightBit0(eIndex);
      }

      if (leftFrontColor == eColor) {
        ds.setLeftBit1(eIndex);
      }

      if (rightFrontColor == eColor)
        ds.setRightBit1(eIndex);

    } else if (eColor == 1) {
      // blue
      ds.setLeft(eIndex, getEdgeIndex(e.getNext(), permutation));

      // Color 1 keeps both links, to the left front and right front slots, with no skipping.
      ds.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev(), permutation));

      if (leftBackColor == (eColor + 2) % 3) {
        ds.setLeftBit0(eIndex);
      }

      if (rightBackColor == (eColor + 1) % 3) {
        ds.setRightBit0(eIndex);
      }

      if (leftFrontColor == eColor) {
        ds.setLeftBit1(eIndex);
      }

      if (rightFrontColor == eColor)
        ds.setRightBit1(eIndex);

    } else {
      // color 2
      if (rightBackColor == 1) {
        // Color 2 stores a single link: left when the right back edge is blue (1), right otherwise.
        ds.setLeft(eIndex, getEdgeIndex(e.getNext(), permutation));

      } else {
        ds.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev(), permutation));
      }

      // Same bit rules as for the other colors; for color 2 the left back test looks for 1 and the
      // right back test for 0.
      if (leftBackColor == (eColor + 2) % 3) {
        ds.setLeftBit0(eIndex);
      }

      if (rightBackColor == (eColor + 1) % 3) {
        ds.setRightBit0(eIndex);
      }

      if (leftFrontColor == eColor) {
        ds.setLeftBit1(eIndex);
      }

      if (rightFrontColor == eColor) {
        ds.setRightBit1(eIndex);
      }
    }
  }
}
