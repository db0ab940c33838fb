package obdeLia;

/**
 * This interface defines the operations that are common to all array based triangulation data
 * structures in this library (either halfedge or winged edge).
 * The operations concern the set of vertices and open disks around vertices.
 */

public interface TriangulationInterface {

    /* ******************************************************************
     *                   RETRIEVE THE CONNECTIVITY
     ****************************************************************** */
    /**
     * Retrieves the vertex at the origin (source) of edge e.
     * @param e edge
     * @return the label of the source vertex of e.
     */
    int getSource(int e);

    /**
     * Retrieves the vertex at the target (destination) of edge e.
     * @param e edge
     * @return the label of the target vertex of e.
     */
    int getTarget(int e);


    /**
     * Retrieves some edge incident to vertex v.
     * @param v vertex
     * @return some edge incident to v.
     */
    int getEdge(int v);

    /* ******************************************************************
     *                   GET THE VERTICES
     ****************************************************************** */

    /**
     * Retrieves the coordinates of the vertex (as floating points).
     * @param v vertex
     * @return the coordinates of vertex v.
     */
    float[] getPoint(int v);

    /* ******************************************************************
     *                   QUERY THE DATA STRUCTURE SIZE
     ****************************************************************** */

    /**
     * Retrieves the number of vertices in the triangulation.
     * @return the number of vertices in the triangulation.
     */
    public int sizeOfVertices();

}
