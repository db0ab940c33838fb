/*
 * Stores a triangulation as winged edges in parallel int arrays. Each undirected edge keeps its
 * source, its target and four neighbouring edges; each vertex keeps one incident edge and xyz
 * floats. The builder fills leftFront and leftBack from the next and previous halfedges of the
 * edge's oriented half, and rightFront and rightBack from the previous and next of its opposite.
 * Queries walk around a vertex by taking rightBack when the vertex is the edge's source and
 * leftFront when it is the target, which keeps the walk on edges incident to that vertex.
 */
package obdeLia;

/**
 * Array based winged edge triangulation data structure storing the connectivity of a mesh
 * together with floating point coordinates of its vertices.
 * Coordinates can be set and queried.
 */

public class ArrayBasedWingededge implements WingededgeInterface, NavigationInterface {

    private int nVertices; // number of vertices
    private int nEdges; // number of edges

    /**
     * Wing arrays are indexed by edge, and each entry is another edge index.
     */
    private int[] leftFront;
    private int[] rightFront;
    private int[] leftBack;
    private int[] rightBack;
    private int[] source;
    private int[] target;
    private int[] incidentEdge;

    private float[][] coordF; // coordinates for the set of vertices


    /* ************************************
     *       CONSTRUCTOR      *
     ************************************* */

    public ArrayBasedWingededge(int nVertices, int nEdges) {
        this.nVertices = nVertices;
        this.nEdges = nEdges;

        leftFront = new int[nEdges];
        rightFront = new int[nEdges];
        leftBack = new int[nEdges];
        rightBack = new int[nEdges];

        source = new int[nEdges];
        target = new int[nEdges];

        incidentEdge = new int[nVertices];
        coordF = new float[nVertices][3];
    }

    /* ************************************
     *    SETTERS for edges and topology
     ************************************* */

    public void setLeftFront(int e, int eLeftFront) {
        leftFront[e] = eLeftFront;
    }

    public void setRightFront(int e, int eRightFront) {
        rightFront[e] = eRightFront;
    }

    public void setLeftBack(int e, int eLeftBack) {
        leftBack[e] = eLeftBack;
    }

    public void setRightBack(int e, int eRightBack) {
        rightBack[e] = eRightBack;
    }

    public void setSource(int e, int v) {
        source[e] = v;
    }

    public void setTarget(int e, int v) {
        target[e] = v;
    }


    /* ************************************
     *    SETTERS for vertices and coordinates
     ************************************* */

    public void setEdge(int v, int e) {
        incidentEdge[v] = e;
    }

    public void setPoint(int v, float x, float y, float z) {
        coordF[v][0] = x;
        coordF[v][1] = y;
        coordF[v][2] = z;
    }


    /* ************************************
     *         Other GETTERS              *
     ************************************* */

    @Override
    public int sizeOfVertices() {
        return nVertices;
    }

    @Override
    public int sizeOfEdges() {
        return nEdges;
    }

    /* *****************************************
     *         topological GETTERS             *
     ****************************************** */

    @Override
    public int getLeftFront(int e) {
        return leftFront[e];
    }

    @Override
    public int getRightFront(int e) {
        return rightFront[e];
    }

    @Override
    public int getLeftBack(int e) {
        return leftBack[e];
    }

    @Override
    public int getRightBack(int e) {
        return rightBack[e];
    }

    @Override
    public int getSource(int e) {
        return source[e];
    }

    @Override
    public int getTarget(int e) {

        return target[e];
    }

    @Override
    public int getEdge(int v) {
        return incidentEdge[v];
    }

    /* ************************************
     *       coordinate GETTERS              *
     ************************************* */

    @Override
    public float[] getPoint(int v) {
        return coordF[v];
    }

    /* ************************************************
     *               QUERIES                          *
     ************************************************ */

    @Override
    public boolean isOutgoing(int e, int v) {
        if (getSource(e) == v) {
            return true;
        }
        return false;
    }

    @Override
    public int vertexDegree(int v) {
        // result starts at 1 to count eFirst, which the loop meets only as its stop condition.
        // Example: with three incident edges, two steps lead back to eFirst, giving 1+2 = 3.
        int result = 1;
        int eFirst = incidentEdge[v];

        int pEdge;
        // Both choices are the next of whichever half of the edge enters v, so the walk turns in
        // one consistent direction around v.
        if (source[eFirst] == v) {
            pEdge = rightBack[eFirst];
        } else {
            pEdge = leftFront[eFirst];
        }

        while (pEdge != eFirst) {
            if (source[pEdge] == v) {
                pEdge = rightBack[pEdge];
            } else {
                pEdge = leftFront[pEdge];
            }
            result++;
        }

        return result;
    }

    /**
     * Performs the same walk as vertexDegree, expressed with isOutgoing and the getters instead of
     * direct array reads.
     */
    public int vertexDegreeSlow(int v) {
        int result = 1;
        int eFirst = getEdge(v);

        int pEdge;
        if (isOutgoing(eFirst, v)) {
            pEdge = getRightBack(eFirst);
        } else {
            pEdge = getLeftFront(eFirst);
        }

        while (pEdge != eFirst) {
            if (isOutgoing(pEdge, v)) {
                pEdge = getRightBack(pEdge);
            } else {
                pEdge = getLeftFront(pEdge);
            }
            result++;
        }

        return result;
    }


    @Override
    public float[] getNormalFloat(int v) {
        float[] result = new float[3];

        int degree = 1;

        int edge = getEdge(v);
        int pEdge;
        int u;

        // v is reset to the matching endpoint, which equals v itself, and u takes the other
        // endpoint of the first edge.
        if (getSource(edge) == v) {
            pEdge = getRightBack(edge);
            u = getTarget(edge);
            v = getSource(edge);
        } else {
            pEdge = getLeftFront(edge);
            v = getTarget(edge);
            u = getSource(edge);
        }

        int w;

        // w is the far endpoint of the next edge around v, so in a triangulation (u, v, w) are the
        // corners of one face incident to v.
        if (getSource(pEdge) == v) {
            w = getTarget(pEdge);
        } else {
            w = getSource(pEdge);
        }

        float[] pV = coordF[v];
        float[] pU = coordF[u];
        float[] pW = coordF[w];

        result = NavigationInterface.computeFaceNormal(pU, pV, pW);
        // The far point just used becomes u for the next face, so consecutive faces of the fan
        // share that corner.
        pU = pW;

        // Each pass steps to the next edge and adds the normal of the face between it and the
        // previous edge; the final pass lands on edge, whose far endpoint closes the fan. Example
        // with degree 3: one normal before the loop and two inside give three face normals, later
        // divided by 3.
        while (pEdge != edge) {
            if (getSource(pEdge) == v) {
                pEdge = getRightBack(pEdge);
            } else {
                pEdge = getLeftFront(pEdge);
            }

            if (getSource(pEdge) == v) {
                w = getTarget(pEdge);
            } else {
                w = getSource(pEdge);
            }

            pW = coordF[w];

            float[] faceNormal = NavigationInterface.computeFaceNormal(pU, pV, pW);

            result[0] += faceNormal[0];
            result[1] += faceNormal[1];
            result[2] += faceNormal[2];

            pU = pW;
            degree++;
        }

        // Dividing the summed face normals by the number of faces gives their average.
        result[0] /= degree;
        result[1] /= degree;
        result[2] /= degree;

        return result;
    }

    @Override
    public String toString() {
        String result = "Array based Winged edge DS\n";
        // Prints one line per edge: its endpoints, then each wing's index followed by that wing's
        // own endpoints in brackets.
        for (int e = 0; e < nEdges; e++) {
            result += "edge \t" + e + ": (" + getSource(e) + "," + getTarget(e) + ") -\t";

            int lF = getLeftFront(e);
            result += lF + "[" + getSource(lF) + "," + getTarget(lF) + "]   ";

            int rF = getRightFront(e);
            result += rF + "[" + getSource(rF) + "," + getTarget(rF) + "] \t";

            int lB = getLeftBack(e);
            result += lB + "[" + getSource(lB) + "," + getTarget(lB) + "] ";

            int rB = getRightBack(e);
            result += rB + "[" + getSource(rB) + "," + getTarget(rB) + "]";

            result += "\n";
        }
        return result;
    }

    @Override
    public String name() {
        return "Winged edge";
    }

    public String vectorToString(float[] u) {
        String result = "(";
        result += u[0] + "," + u[1] + "," + u[2] + ")";
        return result;
    }


}
