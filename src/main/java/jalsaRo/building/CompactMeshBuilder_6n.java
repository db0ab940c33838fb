/*
 * Builds a CompactTriangleMesh_6n in one pass. Each oriented half-edge gets both front links, to
 * the slot after it and the slot before its opposite, plus two service bits set from the colors of
 * its back neighbours. Slots use the polyhedron's vertex indices, and the outer-face links are
 * written after the loop so they take the final values.
 */
package jalsaRo.building;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import jalsaRo.CompactTriangleMesh_6n;

public class CompactMeshBuilder_6n extends CompactMeshBuilder {

  public CompactMeshBuilder_6n(PlanarTriSchnyderWood cut) {
    super(cut);
    checkOrientation();
  }

  // builds a compact triangle mesh DS from the Polyhedron
  // according to its coloration and orientation
  public CompactTriangleMesh_6n buildFromPolyhedron() {
    System.out.print("Creating a compact triangle mesh DS (6n rpv) from a Polyhedron [CDS6n]...");

    int nV = polyhedron.sizeOfVertices();

    long startTime = System.nanoTime();
    CompactTriangleMesh_6n result = new CompactTriangleMesh_6n(nV);

    for (Halfedge<Point_> e : polyhedron.halfedges) {//set the edges and the service bits up for this edge
      // Each edge is handled once, through its oriented half.
      if (!orientation[e.index])
        continue;

      int eIndex = getEdgeIndex(e);
      int eColor = coloration[e.index];
      result.setLeft(eIndex, getEdgeIndex(e.getNext()));
      result.setRight(eIndex, getEdgeIndex(e.getOpposite().getPrev()));

      int leftBackColor = coloration[e.getPrev().index];
      int rightBackColor = coloration[e.getOpposite().getNext().index];
      // The left bit is set when the left back edge has the preceding color, and the right bit
      // when the right back edge has the following one; for eColor 0 that means 2 and 1.
      if (leftBackColor == (eColor + 2) % 3)
        result.setLeftServiceBit(eIndex);

      if (rightBackColor == (eColor + 1) % 3)
        result.setRightServiceBit(eIndex);
    }

    result.coordF = polyhedron.coordF;
    result.v0 = schnyder.v0.index;
    result.v1 = schnyder.v1.index;
    result.v2 = schnyder.v2.index;

    // Outer slots follow the vertex*3+color rule; for example, v2 = 7 gives e20 = 21 and e21 = 22.
    result.e10 = result.v1 * 3;
    result.e20 = result.v2 * 3;
    result.e21 = result.v2 * 3 + 1;

    result.setLeft(result.e10, result.e20);
    result.setLeft(result.e21, result.e10);
    result.setRight(result.e20, result.e10);

    long endTime = System.nanoTime();
    double duration = (endTime - startTime) / 1000000000.0;
    System.out.println("done (" + duration + " s)");

    return result;
  }
}
