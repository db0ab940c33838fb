package obdeLia;

/**
 * This interface extends the universal interface (TriangulationInterface) to setters
 * and query operations specifically defined for general polyhedron.
 */

public interface HalfedgeInterface extends TriangulationInterface {

    // opposite, next halfedges
    void setNext(int e, int eNext);

    /**
     * The builder stores -1 when a halfedge has no opposite.
     */
    void setOpposite(int e, int eOpposite);

    // target vertex of a halfedge
    void setVertex(int e, int v);

    // incident halfedge and coordinates of a vertex
    void setEdge(int v, int e);

    void setPoint(int v, float x, float y, float z);


    // getters
    int getNext(int e);

    int getOpposite(int e);

    /**
     * ArrayBasedHalfedge takes two next steps here, so it needs triangular faces.
     */
    int getPrev(int e);


    // queries
    @Override
    int sizeOfVertices();

    int sizeOfHalfedges();


}
