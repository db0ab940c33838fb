/*
 * Builds a CompactTriangleMesh_5n from a Schnyder wood using the polyhedron's own vertex
 * numbering, so each edge slot is the source vertex times three plus its color.
 * buildFromPolyhedron repeats the label and orientation checks and passes each half-edge to
 * setEdge. It then records the outer vertices and edge slots and writes three outer-face links
 * last, so they replace anything setEdge put in those fields. setEdge handles only the oriented
 * half of each edge, choosing its left and right links by color and setting up to four bits from
 * the colors of the four surrounding half-edges.
 */
package jalsaRo.building;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Vertex;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import jalsaRo.CompactTriangleMesh_5n;

public class CompactMeshBuilder_5n extends CompactMeshBuilder {

  public CompactMeshBuilder_5n(PlanarTriSchnyderWood cut) {
    super(cut);
    checkOrientation();
  }

  public CompactTriangleMesh_5n buildFromPolyhedron() {
    System.out.print("Creating a compact triangle mesh DS (5n rpv) from a Polyhedron [CDS5n]...");

    long startTime = System.nanoTime();

    int nV = polyhedron.sizeOfVertices();
    CompactTriangleMesh_5n result = new CompactTriangleMesh_5n(nV);

    // vertex labels and orientation of half-edges were already checked
    int i = 0;
    for (Vertex<Point_> v : polyhedron.vertices) {
      // check vertex index
      if (v.index < 0 || v.index >= polyhedron.sizeOfVertices())
        throw new Error("wrong vertex labels: " + v.index);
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
      setEdge(result, e);

    result.coordF = polyhedron.coordF;
    // No renumbering here: v0..v2 and every slot use the polyhedron's vertex indices.
    result.v0 = schnyder.v0.index;
    result.v1 = schnyder.v1.index;
    result.v2 = schnyder.v2.index;

    // For v1 = 4 and v2 = 7, e10 is 12, e20 is 21 and e21 is 22.
    result.e10 = result.v1 * 3;
    result.e20 = result.v2 * 3;
    result.e21 = result.v2 * 3 + 1;

    // links of the outer-face edges
    result.setLeft(result.e10, result.e20);
    result.setLeft(result.e21, result.e10);
    result.setRight(result.e20, result.e10);

    long endTime = System.nanoTime();
    double duration = (endTime - startTime) / 1000000000.0;
    System.out.println("done (" + duration + " s)");

    return result;
  }

  public void setEdge(CompactTriangleMesh_5n ds, Halfedge e) {
    // only oriented half-edges are set, to avoid redundancy
    if (!orientation[e.index])
      return;

    // index of the edge, seen from its source
    int eIndex = getEdgeIndex(e);
    int eColor = coloration[e.index];

    // colors of the neighbouring edges
    int leftBackColor = coloration[e.getPrev().index];
    // rightBack is the half-edge after e's opposite and rightFront the one before it; leftBack and
    // leftFront sit before and after e in its own face.
    int rightBackColor = coloration[e.getOpposite().getNext().index];
    int leftFrontColor = coloration[e.getNext().index];
    int rightFrontColor = coloration[e.getOpposite().getPrev().index];
    // Color of the edge one turn past the right front edge, which decides whether the color-0
    // right link skips.
    int blueEdgeColoration = coloration[e.getOpposite().getPrev().getOpposite().getPrev().index];

    if (eColor == 0) {
      // Color 0 always links left to the left front edge; the right link goes two edges along when
      // the right front edge is color 2 and the next one is color 1, and otherwise goes to the
      // right front edge.
      ds.setLeft(eIndex, getEdgeIndex(e.getNext()));
      // color 0: the right link may skip over the right front edge
      if (rightFrontColor == 2 && blueEdgeColoration == 1) {
        ds.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev().getOpposite().getPrev()));

      } else {
        ds.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev()));
      }

      // Bit rules shared by all colors: left bit 0 when the left back color is eColor+2 mod 3,
      // right bit 0 when the right back color is eColor+1 mod 3, and bit 1 on a side when that
      // front edge shares eColor.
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
      ds.setLeft(eIndex, getEdgeIndex(e.getNext()));

      // Color 1 keeps both front links with no skipping; for it, left bit 0 needs color 0 and
      // right bit 0 needs color 2.
      ds.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev()));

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
        // Color 2 stores a single link: left when the right back edge is blue, right otherwise.
        ds.setLeft(eIndex, getEdgeIndex(e.getNext()));

      } else {
        ds.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev()));
      }

      // For eColor 2 the back tests look for 1 on the left and 0 on the right.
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
