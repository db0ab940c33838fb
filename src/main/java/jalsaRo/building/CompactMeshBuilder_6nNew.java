/*
 * Builds a CompactTriangleMesh_6nNew in two passes over the half-edges, addressing it by source
 * vertex and color through setU, setT and setS rather than by computed slot numbers. The first
 * pass records the source vertex of the left and right front edges of each oriented half-edge, and
 * flags front neighbours of the same color. The second pass sets a flag on the source vertex,
 * under the next color, when the right back edge is stored pointing into that vertex.
 */
package jalsaRo.building;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import arrays.TableWithTwoServiceBits;

import jalsaRo.CompactTriangleMesh_6nNew;

public class CompactMeshBuilder_6nNew extends CompactMeshBuilder {

  public CompactMeshBuilder_6nNew(PlanarTriSchnyderWood cut) {
    super(cut);
    checkOrientation();
  }

  // builds a compact triangle mesh DS from the Polyhedron
  // according to its coloration and orientation
  // the half-edges are traversed in two passes
  public CompactTriangleMesh_6nNew buildFromPolyhedron() {
    System.out.print("Creating a compact triangle mesh DS (6n rpv) from a Polyhedron [CDS6n slow]...");

    int nV = polyhedron.sizeOfVertices();

    long startTime = System.nanoTime();
    CompactTriangleMesh_6nNew result = new CompactTriangleMesh_6nNew(nV);

    result.v0 = schnyder.v0.index;
    result.v1 = schnyder.v1.index;
    result.v2 = schnyder.v2.index;

    // The outer edges are packed with the table's helper; e20 and e21 share v2 and differ only in
    // the second argument.
    result.e10 = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(result.v1, 0);
    result.e20 = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(result.v2, 0);
    result.e21 = TableWithTwoServiceBits.storeReferenceAndServiceBitsIntoInteger(result.v2, 1);

    for (Halfedge<Point_> e : polyhedron.halfedges) {//set the next, prev edges and front service bits
      if (!orientation[e.index])
        continue;

      int eColor = coloration[e.index];
      int eSource = e.getOpposite().getVertex().index;


      Halfedge eLeftFront = e.getNext();
      int colorLeftFront = coloration[eLeftFront.index];
      // The left front edge starts at e's target, so that is its source when it is oriented;
      // otherwise its stored source is its own target.
      int sourceLeftFront;
      if (orientation[eLeftFront.index])
        sourceLeftFront = e.getVertex().index;
      else
        sourceLeftFront = eLeftFront.getVertex().index;

      // Slot 0 gets the left front edge's source and slot 1 the right one's; setT flags that side
      // when the front edge shares e's color.
      result.setU(eSource, sourceLeftFront, eColor, 0);
      if (eColor == colorLeftFront)
        result.setT(eSource, eColor, 0);


      Halfedge eRightFront = e.getOpposite().getPrev();
      int colorRightFront = coloration[eRightFront.index];
      // The right front edge ends at e's target, so that target is its source when it is stored
      // reversed; otherwise its source is read from its opposite.
      int sourceRightFront;
      if (orientation[eRightFront.index])
        sourceRightFront = eRightFront.getOpposite().getVertex().index;
      else
        sourceRightFront = eRightFront.getVertex().index;

      result.setU(eSource, sourceRightFront, eColor, 1);
      if (eColor == colorRightFront)
        result.setT(eSource, eColor, 1);
    }

    for (Halfedge<Point_> e : polyhedron.halfedges) {//set the back service bits
      if (!orientation[e.index])
        continue;

      int eColor = coloration[e.index];
      int eSource = e.getOpposite().getVertex().index;

      // The color-0 edge leaving v2, the one stored as e20, gets no back flag.
      if (eSource == result.v2 && eColor == 0)
        continue;

      Halfedge eRightBack = e.getOpposite().getNext();
      // eRightBack leaves e's source; when it is not the oriented half, the edge is stored
      // pointing into that source, and the flag goes under the next color, so eColor 2 sets color
      // 0.
      if (!orientation[eRightBack.index])//right back is not oriented to the source of e
        result.setS(eSource, nextColor(eColor));
    }

    result.coordF = polyhedron.coordF;

    long endTime = System.nanoTime();
    double duration = (endTime - startTime) / 1000000000.0;
    System.out.println("done (" + duration + " s)");

    return result;
  }
}
