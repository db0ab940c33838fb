package Jcg.schnyderwoods;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

/**
 * Schnyder wood of a planar triangulation (a closed triangle mesh of genus 0), rooted at a
 * halfedge.
 *
 * The root edge goes from v0 to v1, and the outer face is the face of its opposite, v1 -> v0 ->
 * v2. Colours: 0 red, 1 blue, 2 black. Every vertex but v0, v1, v2 has one outgoing edge of each
 * colour; the outer edges v1 -> v0 and v2 -> v0 are red, v2 -> v1 is blue. Turning around a
 * vertex from an edge into the face on its left, an inner vertex shows: out 0, incoming 2s, out
 * 1, incoming 0s, out 2, incoming 1s.
 *
 * The wood is the one of the leftmost canonical order (no cycle turning in a face's next order).
 */
public class PlanarTriSchnyderWood<X extends Point_> {

    public Polyhedron_3<X> polyhedron;
    public Halfedge<X> rootEdge;
    public Vertex<X> v0, v1, v2;

    /** colour of each halfedge (by index), the same on both halves of an edge */
    public byte[] edgeColor = null;
    /** true on the half of each edge that goes from its source to its target */
    private boolean[] edgeOrientation = null;
    /** outgoing blue halfedge of each vertex (by index), null for v0 and v1 */
    private Halfedge<X>[] blueEdge;

    public PlanarTriSchnyderWood(Polyhedron_3<X> polyhedron, Halfedge<X> rootEdge) {
        this.polyhedron = polyhedron;
        this.rootEdge = rootEdge;
        // The root goes v0 -> v1. The third vertex of the outer face is the target of the halfedge
        // after the opposite of the root.
        v0 = rootEdge.getOpposite().getVertex();
        v1 = rootEdge.getVertex();
        v2 = rootEdge.getOpposite().getNext().getVertex();
    }

    /**
     * Computes the wood in linear time, by peeling a canonical order from v2 down to the base v0
     * v1. The outer boundary is kept as a path v0 ... v1; each step removes the leftmost boundary
     * vertex v (other than v0, v1) with no chord, i.e. with two boundary neighbours only: its
     * edges go to its left neighbour (colour 0), to its right neighbour (colour 1), and from its
     * neighbours in between (colour 2), which join the boundary in its place.
     */
    @SuppressWarnings("unchecked")
    public void performTraversal() {
        int n = polyhedron.sizeOfVertices();
        int m = polyhedron.sizeOfHalfedges();
        // Indexed by halfedge index, so the indices must be the positions 0..m-1.
        edgeColor = new byte[m];
        edgeOrientation = new boolean[m];
        // Stays null for v0 and v1, which are never removed and get no blue edge.
        blueEdge = new Halfedge[n];

        // The boundary is a doubly linked path v0 ... v1 by vertex index. Entries of vertices off
        // the boundary are stale.
        int[] left = new int[n];
        int[] right = new int[n];
        boolean[] onBoundary = new boolean[n];
        // Number of boundary neighbours of each boundary vertex. 2 means the vertex has no chord
        // and can be removed.
        int[] boundaryNeighbours = new int[n];
        Halfedge<X>[] toLeft = new Halfedge[n]; // from a boundary vertex to its left neighbour

        int a = v0.index, b = v1.index, c = v2.index;
        // The starting path is v0, v2, v1: the outer face without its base edge.
        right[a] = c;
        left[c] = a;
        right[c] = b;
        left[b] = c;
        onBoundary[a] = onBoundary[b] = onBoundary[c] = true;
        // Each outer vertex has the other two as its only boundary neighbours.
        boundaryNeighbours[a] = boundaryNeighbours[b] = boundaryNeighbours[c] = 2;
        Halfedge<X> outer = rootEdge.getOpposite().getNext(); // v0 -> v2
        // v2 -> v0 runs from v2 to its left neighbour.
        toLeft[c] = outer.getOpposite();
        // outer.next goes v2 -> v1; its opposite, v1 -> v2, leads from v1 to its left neighbour.
        toLeft[b] = outer.getNext().getOpposite();

        // The scan starts at the leftmost vertex after v0.
        int p = right[a];
        while (p != b) {
            // A vertex with a chord cannot be removed yet, so the scan moves right.
            if (boundaryNeighbours[p] != 2) {
                p = right[p];
                continue;
            }
            int cl = left[p], cr = right[p];
            onBoundary[p] = false;
            // cl and cr lose p as a boundary neighbour.
            boundaryNeighbours[cl]--;
            boundaryNeighbours[cr]--;

            Halfedge<X> h = toLeft[p];
            // p -> cl is red, oriented out of p.
            setColor(h, 0);
            int previous = cl;
            // Each step h.prev.opposite turns to the next edge out of p. The neighbours met
            // between cl and cr are the inner vertices that join the boundary.
            for (h = h.getPrev().getOpposite(); h.getVertex().index != cr; h = h.getPrev().getOpposite()) {
                Halfedge<X> in = h.getOpposite();
                // u -> p is black, oriented into p.
                setColor(in, 2);
                int u = h.getVertex().index;
                // u is linked after previous, which puts the new vertices on the path in place of
                // p.
                right[previous] = u;
                left[u] = previous;
                // in.prev runs previous -> u in the face (u, p, previous), so its opposite leads
                // from u to its new left neighbour.
                toLeft[u] = in.getPrev().getOpposite();
                // Counts the chords that u makes with the boundary, including the edges to its
                // path neighbours.
                join(h.getVertex(), onBoundary, boundaryNeighbours);
                previous = u;
            }
            // The last edge out of p, p -> cr, is blue.
            setColor(h, 1);
            blueEdge[p] = h;
            right[previous] = cr;
            left[cr] = previous;
            // h.opposite.prev runs previous -> cr, so its opposite leads from cr to its new left
            // neighbour.
            toLeft[cr] = h.getOpposite().getPrev().getOpposite();

            // vertices left of cl can only have gained chords
            p = (cl == a) ? right[a] : cl;
        }
        // The loop never meets the base edge, so it is coloured red here, oriented v1 -> v0 as the
        // class comment states.
        setColor(rootEdge.getOpposite(), 0);
    }

    /** colours the edge of h and orients it from the source of h */
    private void setColor(Halfedge<X> h, int color) {
        // Both halves take the colour; the orientation is true only on h.
        edgeColor[h.index] = (byte) color;
        edgeColor[h.getOpposite().index] = (byte) color;
        edgeOrientation[h.index] = true;
        edgeOrientation[h.getOpposite().index] = false;
    }

    /** u joins the boundary: the counts of boundary neighbours are brought up to date */
    private void join(Vertex<X> u, boolean[] onBoundary, int[] boundaryNeighbours) {
        onBoundary[u.index] = true;
        // Turns around u through the halfedges pointing to it; the source of each is a neighbour
        // of u.
        Halfedge<X> first = u.getHalfedge();
        Halfedge<X> e = first;
        do {
            int w = e.getOpposite().getVertex().index;
            if (onBoundary[w]) {
                // Each edge between two boundary vertices is counted at both ends.
                boundaryNeighbours[w]++;
                boundaryNeighbours[u.index]++;
            }
            e = e.getNext().getOpposite();
        } while (e != first);
    }

    public boolean[] getEdgeOrientation() {
        return edgeOrientation;
    }

    public byte[] getEdgeColoration() {
        return edgeColor;
    }

    /** the incoming red edge of v right after its outgoing blue edge, or null */
    public Halfedge<X> getFirstIncomingRedEdge(Vertex<X> v) {
        Halfedge<X> blue = blueEdge[v.index];
        if (blue == null) return null;
        // blue.prev points to v in the face on the left of the blue edge. It is returned only if
        // it is red and oriented into v.
        return incomingRed(blue.getPrev());
    }

    /** the next incoming red edge after e, turning around its target, or null */
    public Halfedge<X> getNextIncomingRedEdge(Halfedge<X> e) {
        // e.opposite leaves the target of e, and its prev is the next halfedge pointing to that
        // vertex in the turn.
        return incomingRed(e.getOpposite().getPrev());
    }

    private Halfedge<X> incomingRed(Halfedge<X> e) {
        // null when the edge is not an incoming red edge, which ends the enumeration.
        if (edgeColor[e.index] == 0 && edgeOrientation[e.index]) return e;
        return null;
    }
}
