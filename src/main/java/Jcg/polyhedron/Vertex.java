package Jcg.polyhedron;

import Jcg.geometry.Point_;

/**
 * A vertex of a polyhedron: its point and one halfedge that points to it.
 */
public class Vertex<X extends Point_> {

    public int index;
    X point = null;
    /**
     * One halfedge pointing to this vertex, the start of every turn around it; null until setEdge.
     */
    Halfedge<X> halfedge = null;

    public Vertex() {
    }

    public Vertex(X point) {
        this.point = point;
    }

    public X getPoint() {
        return point;
    }

    /** a halfedge whose target is this vertex */
    public Halfedge<X> getHalfedge() {
        return halfedge;
    }

    public void setEdge(Halfedge<X> e) {
        halfedge = e;
    }
}
