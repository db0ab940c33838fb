package obdeLia;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

/**
 * This class builds an array based halfedge / winged edge data structure from the polyhedron data structure.
 */

public class ArrayBasedMeshBuilder<X extends Point_> {

    Polyhedron_3<X> polyhedron;

    /* ***********************************************************************************
     *                                CONSTRUCTOR
     * *********************************************************************************** */

    public ArrayBasedMeshBuilder(Polyhedron_3<X> polyhedron) {
        this.polyhedron = polyhedron;
    }

    /* ***********************************************************************************
     *          HALF EDGE BUILDER
     * *********************************************************************************** */
    /**
     * Builds a halfedge data structure (array based) from the polyhedron.
     */

    public ArrayBasedHalfedge halfedgeFromPolyhedron() {
        // Overwrites the index field of every vertex and halfedge with its position in iteration
        // order. edgeColors and the winged edge builder read these labels.
        System.out.print("Creating an array based half edge DS from a Polyhedron...");
        long startTime = System.nanoTime();

        int nV = polyhedron.sizeOfVertices();
        int nE = polyhedron.sizeOfHalfedges();

        ArrayBasedHalfedge result = new ArrayBasedHalfedge(nV, nE);

        // labeling vertices and halfedges
        int i = 0;
        for (Vertex<X> v : polyhedron.vertices) {
            v.index = i;
            i++;
        }

        i = 0;
        for (Halfedge<X> e : polyhedron.halfedges) {
            e.index = i;
            i++;
        }
        // connect to opposite, next, and vertex
        for (Halfedge<X> e : polyhedron.halfedges) {
            int edgeLabel = e.index;
            // A missing next, opposite or vertex is stored as -1.
            int nextLabel = -1;
            int oppositeLabel = -1;
            int targetLabel = -1;

            if (e.getNext() != null) nextLabel = e.getNext().index;
            if (e.getOpposite() != null) oppositeLabel = e.getOpposite().index;
            if (e.getVertex() != null) targetLabel = e.getVertex().index;

            result.setNext(edgeLabel, nextLabel);
            result.setOpposite(edgeLabel, oppositeLabel);
            result.setVertex(edgeLabel, targetLabel);
        }

        // connect to incidentHalfedge and points
        for (Vertex<X> v : polyhedron.vertices) {
            // Requires every vertex to have a halfedge. Coordinates are read by the index just
            // assigned.
            result.setEdge(v.index, v.getHalfedge().index);
            float x = polyhedron.getX(v.index);
            float y = polyhedron.getY(v.index);
            float z = polyhedron.getZ(v.index);
            result.setPoint(v.index, x, y, z);
        }

        long endTime = System.nanoTime();
        // Converts nanoseconds to seconds: 2,500,000,000 ns prints 2.5 s.
        double duration = (endTime - startTime)/(1e9);
        System.out.println("done (" +duration + " s)");
        return result;
    }


    /* ***********************************************************************************
     *          WINGED EDGE BUILDER
     * *********************************************************************************** */

    /**
     * Constructs a winged edge data structure from a polyhedron.
     * The polyhedron is supposed to be properly oriented (i.e. with one edge and its opposite edge
     * having opposite orientation flag).
     *
     * @param orientation represents the orientation of the polyhedron (one half of the halfedges are used to build the winged edge).
     * @return the winged edge data structure.
     */

    public ArrayBasedWingededge wingededgeFromOrientedPolyhedron(boolean[] orientation) {
        // Does not relabel. It relies on index values already set, for example by
        // halfedgeFromPolyhedron(), and orientation needs an entry for each such index.
        System.out.print("Creating an array based winged edge DS from a Polyhedron...");
        long startTime = System.nanoTime();

        // initialization
        int nV = polyhedron.sizeOfVertices();
        // Assumes every halfedge has an opposite, so halfedges pair into edges; 12 halfedges give
        // 6 edges.
        int nE = polyhedron.sizeOfHalfedges() / 2;

        ArrayBasedWingededge result = new ArrayBasedWingededge(nV, nE);
        int[] edgeIndex = new int[polyhedron.sizeOfHalfedges()];

        // checkings
        int i = 0;
        for (Vertex<X> v : polyhedron.vertices) {
            if (v.index < 0 || v.index >= polyhedron.sizeOfVertices()) {
                throw new Error("wrong vertex labels: " + v.index);
            }
            i++;
        }

        i = 0;
        for (Halfedge<X> e : polyhedron.halfedges) {
            if (e.index < 0) {
                throw new Error("wrong edge labels: " + e.index);
            }
            // Exactly one halfedge of each pair must be flagged; the flagged one stands for the
            // edge.
            if (orientation[e.index] == orientation[e.getOpposite().index]) {
                throw new Error("wrong half-edge orientation: " + e.index);
            }
            i++;
        }
        // labeling halfedges contiguously
        i = 0;
        // Flagged halfedges get consecutive edge labels 0, 1, ... in iteration order.
        for (Halfedge<X> e : polyhedron.halfedges) {
            if (orientation[e.index]) {
                edgeIndex[e.index] = i;
                i++;
            }
        }
        i = 0;
        // Runs after the first pass, so every flagged opposite already has its label and both
        // halfedges of a pair share one edge label.
        for (Halfedge<X> e : polyhedron.halfedges) {
            if (!orientation[e.index]) {
                edgeIndex[e.index] = edgeIndex[e.getOpposite().index];
                i++;
            }
        }

        // connectivities
        for (Halfedge<X> e : polyhedron.halfedges) {
            int eLabel = edgeIndex[e.index];
            // Each edge is written once, from its flagged halfedge. Source and target follow that
            // halfedge, the left wings come from its own face and the right wings from the
            // opposite face.
            if (orientation[e.index]) {
                result.setLeftFront(eLabel, edgeIndex[e.getNext().index]);
                result.setLeftBack(eLabel, edgeIndex[e.getPrev().index]);
                result.setRightFront(eLabel, edgeIndex[e.getOpposite().getPrev().index]);
                result.setRightBack(eLabel, edgeIndex[e.getOpposite().getNext().index]);
                result.setSource(eLabel, e.getOpposite().getVertex().index);
                result.setTarget(eLabel, e.getVertex().index);
            }
        }

        // connect to incidentHalfedge and points
        for (Vertex<X> v : polyhedron.vertices) {
            // Maps the vertex's halfedge to the edge that contains it.
            result.setEdge(v.index, edgeIndex[v.getHalfedge().index]);
            float x = polyhedron.getX(v.index);
            float y = polyhedron.getY(v.index);
            float z = polyhedron.getZ(v.index);
            result.setPoint(v.index, x, y, z);
        }

        long endTime = System.nanoTime();
        double duration = (endTime - startTime)/(1e9);
        System.out.println("done (" +duration + " s)");
        return result;
    }


    /* ***********************************************************************************
     *           Edge Labels checking
     * *********************************************************************************** */
    /**
     * Checks whether, given an array t, all its values are within [0,t.length-1],
     * and no redundant value appears (i.e. t is a permutation of {0,1 ... , n-1}).
     */

    public static boolean checkPermutation(int[] t) {
        byte[] occurrences = new byte[t.length]; // because by default the values are set to 0
        for (int i = 0; i < t.length; i++) {
            if (t[i] < 0 || t[i] >= t.length)
                return false;
            // A byte count wraps past 127, yet the result holds: if all n slots read 1 and the
            // true counts sum to n, every true count is 1.
            occurrences[t[i]]++;
        }
        // An empty array passes. {2,0,1} passes; {0,0,2} fails because slot 1 reads 0.
        for (int i = 0; i < occurrences.length; i++) {
            if (occurrences[i] != 1)
                return false;
        }
        return true;
    }


}
