package Jcg.polyhedron;

import Jcg.geometry.Point_;

import java.util.ArrayList;

/**
 * A polyhedral surface given by its vertices, halfedges and faces. The coordinates of vertex i
 * are kept in coordF[3i], coordF[3i+1] and coordF[3i+2].
 */
public class Polyhedron_3<X extends Point_> {

    public ArrayList<Vertex<X>> vertices;
    public ArrayList<Halfedge<X>> halfedges;
    public ArrayList<Face<X>> facets;

    /**
     * Stored as float, so coordinates read as double lose precision here.
     */
    public float[] coordF;

    /**
     * The counts are only initial capacities and the lists start empty, but coordF already has its
     * final length, 3·nVertices.
     */
    public Polyhedron_3(int nVertices, int nHalfedges, int nFaces) {
        vertices = new ArrayList<Vertex<X>>(nVertices);
        halfedges = new ArrayList<Halfedge<X>>(nHalfedges);
        facets = new ArrayList<Face<X>>(nFaces);
        coordF = new float[3 * nVertices];
    }

    public int sizeOfVertices() {
        return vertices.size();
    }

    public int sizeOfHalfedges() {
        return halfedges.size();
    }

    public float getX(int v) {
        // v is a vertex index, not a Vertex.
        return coordF[3 * v];
    }

    public float getY(int v) {
        return coordF[3 * v + 1];
    }

    public float getZ(int v) {
        return coordF[3 * v + 2];
    }

    /**
     * Number of edges at v, counted by turning around v through the halfedges that point to it.
     */
    public int vertexDegree(Vertex<X> v) {
        // e points to v. e.next leaves v, and its opposite is the next halfedge pointing to v
        // around it.
        Halfedge<X> e = v.getHalfedge();
        // The count starts at 1 for e itself, so a vertex of degree 6 takes 5 more steps.
        int result = 1;
        // Requires a closed fan around v: a null next or opposite on the way throws
        // NullPointerException.
        for (Halfedge<X> p = e.next.opposite; p != e; p = p.next.opposite)
            result++;
        return result;
    }

    /**
     * Checks the links: every halfedge has a target, a next halfedge leaving its target and an
     * opposite going back, every vertex a halfedge pointing to it, every face a closed cycle of
     * halfedges. Prints the verdict with the counts; with verbose, also every fault found.
     */
    public boolean isValid(boolean verbose) {
        System.out.print("Checking the polyhedron...");
        int faults = 0;
        for (Halfedge<X> e : halfedges) {
            String fault = null;
            // Null links are tested first so that the tests below can follow them.
            if (e.vertex == null || e.next == null || e.opposite == null)
                fault = "missing link";
            else if (e.opposite.opposite != e || e.opposite.vertex == e.vertex)
                fault = "wrong opposite";
            else if (e.next.opposite == null || e.next.opposite.vertex != e.vertex)
                fault = "next does not leave the target";
            if (fault != null) {
                faults++;
                if (verbose) System.out.print("\n\thalfedge " + e.index + ": " + fault);
            }
        }
        for (Vertex<X> v : vertices) {
            // The stored halfedge must point to v, since vertexDegree starts its turn from it.
            if (v.getHalfedge() == null || v.getHalfedge().vertex != v) {
                faults++;
                if (verbose) System.out.print("\n\tvertex " + v.index + ": no halfedge pointing to it");
            }
        }
        for (Face<X> f : facets) {
            Halfedge<X> e = f.getEdge();
            int steps = 0;
            do {
                e = e.next;
                steps++;
            } while (e != null && e != f.getEdge() && steps <= halfedges.size());
            // More steps than halfedges means the cycle misses the starting halfedge.
            if (e == null || steps > halfedges.size()) {
                faults++;
                if (verbose) System.out.print("\n\tface: halfedges not closed");
            }
        }
        // Ends the line of faults, which were printed without a newline.
        if (verbose && faults > 0) System.out.println();
        String counts = vertices.size() + " vertices, " + halfedges.size() + " halfedges, " + facets.size() + " faces";
        if (faults == 0) System.out.println("valid (" + counts + ")");
        else System.out.println("not valid: " + faults + " faults (" + counts + ")");
        return faults == 0;
    }
}
