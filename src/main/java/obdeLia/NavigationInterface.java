package obdeLia;

/**
 * Navigation queries that all the mesh data structures answer (array based halfedge, winged edge
 * and the compact representations).
 */
public interface NavigationInterface {

    /** number of edges incident to vertex v */
    int vertexDegree(int v);

    /** normal at vertex v: the mean of the normals of the faces around v */
    float[] getNormalFloat(int v);

    /** name of the data structure */
    String name();

    int sizeOfVertices();

    /**
     * Unit normal of the triangle (p, q, r), oriented by the order of its vertices.
     */
    static float[] computeFaceNormal(float[] p, float[] q, float[] r) {
        float ux = q[0] - p[0], uy = q[1] - p[1], uz = q[2] - p[2];
        float vx = r[0] - p[0], vy = r[1] - p[1], vz = r[2] - p[2];
        // Cross product u × v. p = (0,0,0), q = (1,0,0), r = (0,1,0) give (0,0,1).
        float nx = uy * vz - uz * vy;
        float ny = uz * vx - ux * vz;
        float nz = ux * vy - uy * vx;
        // A degenerate triangle has norm 0, which makes the components NaN.
        float norm = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        return new float[] { nx / norm, ny / norm, nz / norm };
    }
}
