/*
 * Holds a Schnyder wood over a triangulated polyhedron, along with its color and orientation
 * arrays indexed by half-edge. It gives subclasses shared helpers that turn half-edges into slots
 * of a compact table. Each vertex owns three consecutive slots, one per color, and an edge is
 * filed under the source vertex named by the orientation flags. Subclass constructors call
 * checkOrientation before building. Subclasses may renumber vertices through getBFSPermutation and
 * inversePermutation so that slots follow a breadth-first order.
 */
package jalsaRo.building;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.schnyderwoods.PlanarTriSchnyderWood;

import java.util.LinkedList;

public abstract class CompactMeshBuilder {

  PlanarTriSchnyderWood schnyder;
  Polyhedron_3<Point_> polyhedron;
  /**
   * Color of each half-edge, indexed by half-edge index; the subclasses read it as 0, 1 or 2.
   */
  byte[] coloration;
  /**
   * Flag per half-edge index; checkOrientation requires the two halves of every edge to disagree,
   * so one half of each pair is marked as leaving its source.
   */
  boolean[] orientation;

  // keeps the Schnyder wood, its polyhedron and its edge orientations and colorations
  public CompactMeshBuilder(PlanarTriSchnyderWood cut) {
    schnyder = cut;
    polyhedron = cut.polyhedron;

    orientation = schnyder.getEdgeOrientation();
    coloration = schnyder.getEdgeColoration();
  }

  // returns the index of the edge of the given color leaving the given vertex
  protected int getEdgeIndex(int color, int vertexIndex) {
    // Three slots per vertex, one per color: vertex 5 with color 2 gives 17, so colors 0 to 2 keep
    // indices below three times the vertex count.
    return vertexIndex * 3 + color;
  }

  protected int getEdgeIndex(Halfedge e) {
    int eColor = coloration[e.index];

    int vIndex;
    // Both halves of an edge land on the same slot: an oriented half-edge is filed under its own
    // source, and an unoriented one under its target, which is the source of its oriented
    // opposite.
    if (orientation[e.index]) // source of the edge
      vIndex = e.getOpposite().getVertex().index;
    else // target
      vIndex = e.getVertex().index;
    return getEdgeIndex(eColor, vIndex);
  }

  /**
   * Same slot rule, but the vertex index is first mapped through permutation, so it expects the
   * vertex-to-position array returned by inversePermutation.
   */
  protected int getEdgeIndex(Halfedge e, int[] permutation) {
    int eColor = coloration[e.index];
    int vIndex;
    if (orientation[e.index]) // source of the edge
      vIndex = permutation[e.getOpposite().getVertex().index];
    else // target
      vIndex = permutation[e.getVertex().index];
    return getEdgeIndex(eColor, vIndex);
  }

  // returns a permutation where permutation[j] = i, j being the BFS position
  // of vertex i
  protected int[] getBFSPermutation() {
    int[] permutation = new int[polyhedron.sizeOfVertices()];
    int counter = 0;

    LinkedList<Halfedge> edges = new LinkedList<Halfedge>();
    // The queue is seeded with the root edge's opposite, then with the half-edges met by turning
    // from the root edge's predecessor until the root edge's opposite comes back.
    edges.add(schnyder.rootEdge.getOpposite());
    for (Halfedge pEdge = schnyder.rootEdge.getPrev(); pEdge != schnyder.rootEdge.getOpposite(); pEdge = pEdge.getOpposite().getPrev())
      edges.add(pEdge);

    // v0 takes position 0; each dequeued half-edge then adds its source vertex at the next
    // position and enqueues that vertex's incoming red edges, walked with the Schnyder wood's
    // first/next iterators.
    permutation[counter] = schnyder.v0.index;
    counter++;

    while (!edges.isEmpty()) {
      Vertex v = edges.poll().getOpposite().getVertex();
      permutation[counter] = v.index;
      counter++;
      Halfedge first = schnyder.getFirstIncomingRedEdge(v);
      if (first != null) {
        edges.add(first);
        Halfedge next = schnyder.getNextIncomingRedEdge(first);
        while (next != null) {
          edges.add(next);
          next = schnyder.getNextIncomingRedEdge(next);
        }
      }
    }

    return permutation;
  }

  protected int[] inversePermutation(int[] permutation) {
    int[] inverse = new int[permutation.length];
    // Example: {2, 0, 1} becomes {1, 2, 0}. Entries must lie in 0 to length-1, and a position that
    // no entry names keeps 0.
    for (int i = 0; i < permutation.length; i++)
      inverse[permutation[i]] = i;
    return inverse;
  }

  public boolean checkOrientation() {
    System.out.print("Checking edge orientations and vertex labels...");

    int i = 0;
    // Failures throw Error instead of returning false, so any value returned is true.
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

    System.out.println("ok");
    return true;
  }

  public String printOrientation() {
    String result = "Printing edge colorings and orientations\n";

    for (Halfedge<Point_> e : polyhedron.halfedges) {
      // Only the oriented half of each pair is printed, so each edge appears once as (source,
      // target) with its color.
      if (orientation[e.index]) {
        int eSource = e.getOpposite().getVertex().index;
        result += "(v" + eSource + " ,v" + e.getVertex().index + ") ";
        result += "color " + coloration[e.index] + "\n";
      }
    }

    return result;
  }

  public int nextColor(int color) {
    // Cycles 0 to 1, 1 to 2 and 2 to 0.
    return (color + 1) % 3;
  }

}
