package Jcg.polyhedron;

import Jcg.geometry.Point_;

/**
 * A halfedge of a polyhedron: vertex is its target, next the following halfedge around the face
 * on its left, opposite the other half of its edge.
 */
public class Halfedge<X extends Point_> {

    /**
     * Position in Polyhedron_3.halfedges; arrays indexed by halfedge use it.
     */
    public int index;
    public Vertex<X> vertex = null;
    public Halfedge<X> opposite = null;
    public Halfedge<X> next = null;

    public Vertex<X> getVertex() {
        return vertex;
    }

    public Halfedge<X> getOpposite() {
        return opposite;
    }

    public Halfedge<X> getNext() {
        return next;
    }

    /**
     * No previous halfedge is stored: the one whose next is this halfedge is found by turning
     * around the face.
     */
    public Halfedge<X> getPrev() {
        Halfedge<X> e = this;
        // Requires next to form a cycle through this halfedge, and costs one step per edge of the
        // face.
        while (e.next != this)
            e = e.next;
        return e;
    }

    public void setVertex(Vertex<X> v) {
        vertex = v;
    }

    public void setOpposite(Halfedge<X> e) {
        opposite = e;
    }

    public void setNext(Halfedge<X> e) {
        next = e;
    }
}
