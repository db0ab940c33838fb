package Jcg.polyhedron;

import Jcg.geometry.Point_;

/**
 * A face of a polyhedron, given by one of its halfedges.
 */
public class Face<X extends Point_> {

    /**
     * Any halfedge of the face; following next from it visits the whole face.
     */
    Halfedge<X> halfedge;

    public Face(Halfedge<X> e) {
        halfedge = e;
    }

    public Halfedge<X> getEdge() {
        return halfedge;
    }
}
