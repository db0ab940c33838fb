/*
 * Stores a halfedge mesh in parallel int arrays: for each halfedge its next, its opposite and its
 * target vertex, and for each vertex one incident halfedge and xyz floats. Setters fill the arrays
 * directly. The rotation queries walk around a vertex by repeatedly stepping to opposite(next(e)),
 * so they depend on every stored link being filled in.
 */
package obdeLia;

/**
 * Array based half edge data structure storing the connectivity of a mesh
 * together with floating point coordinates of its vertices.
 * Coordinate can be set and queried.
 */

public class ArrayBasedHalfedge implements HalfedgeInterface,NavigationInterface{

    private int nVertices; // number of vertices
    private int nHalfedges; // number of halfedges

    /**
     * next, opposite and vertex are indexed by halfedge; vertex holds the target, so a source is
     * derived through getPrev.
     */
    private int[] next;
    private int[] opposite;
    private int[] vertex;
    private int[] incidentEdge;

    private float[][] coordF; // coordinates for the set of vertices

    public ArrayBasedHalfedge(int nVertices, int nHalfedges){
        this.nVertices = nVertices;
        this.nHalfedges = nHalfedges;

        next = new int[nHalfedges];
        opposite = new int[nHalfedges];
        vertex = new int[nHalfedges];

        incidentEdge = new int[nVertices];
        coordF = new float[nVertices][3];
    }

    /* ************************************
     *    SETTERS for halfedges and topology
     ************************************* */

    @Override
    public void setOpposite(int e, int eOpposite){
        opposite[e] = eOpposite;
    }

    @Override
    public void setNext(int e, int eNext){
        next[e] = eNext;
    }

    @Override
    public void setVertex(int e, int v){
        vertex[e] = v;
    }

    /* ************************************
     *    SETTERS for vertices and coordinates
     ************************************* */

    @Override
    public void setEdge(int v, int e){
        incidentEdge[v] = e;
    }

    @Override
    public void setPoint(int v, float x, float y, float z){
        coordF[v][0] = x;
        coordF[v][1] = y;
        coordF[v][2] = z;
    }

    /* ************************************
     *         topological GETTERS             *
     ************************************* */
    @Override
    public int getNext(int e){
        return next[e];
    }

    @Override
    public int getOpposite(int e){
        return opposite[e];
    }

    @Override
    public int getPrev(int e){
        // Two next steps give the previous halfedge only when faces are triangles, where applying
        // next three times returns to e.
        return next[next[e]];
    }

    @Override
    public int getTarget(int e){
        return vertex[e];
    }

    @Override
    public int getSource(int e){
        return vertex[getPrev(e)];
    }

    @Override
    public int getEdge(int v){
        return incidentEdge[v];
    }

    /* ************************************
     *       coordinate GETTERS              *
     ************************************* */
    @Override
    public float[] getPoint(int v){
        // Returns the stored row itself, so writes into it change the vertex coordinates.
        return coordF[v];
    }


    /* ************************************************
     *               QUERIES                          *
     ************************************************ */

    @Override
    public int sizeOfVertices(){
        return nVertices;
    }

    @Override
    public int sizeOfHalfedges(){
        return nHalfedges;
    }

    public int[] getNeighborsArray(int v) {
        // The array is sized by vertexDegree, which walks the same rotation, so the loop plus the
        // final store fill every slot exactly once.
        int[] result = new int[vertexDegree(v)];
        int cont = 0;

        int edge = getEdge(v);
        // Starting from a halfedge that targets v, opposite(next(e)) is the next halfedge
        // targeting v, and each visited halfedge's source is a neighbour. Example with incoming
        // halfedges e, a, b: the loop stores source(a) and source(b), stops at e, and the line
        // after the loop stores source(e).
        int pEdge = getOpposite(getNext(edge));
        while(pEdge != edge) {
            result[cont] = getSource(pEdge);
            pEdge = getOpposite(getNext(pEdge));
            cont++;
        }

        result[cont] = getSource(pEdge);

        return result;

    }

    @Override
    public int vertexDegree(int v) {
        int e = incidentEdge[v];
        int result = 0;

        // Counts rotation steps until the walk returns to e, plus one for e itself. getEdge(v)
        // must target v and every opposite must exist; otherwise the walk leaves v or indexes -1.
        int pEdge = opposite[next[e]];
        while(pEdge != e) {
            pEdge = opposite[next[pEdge]];
            result++;
        }

        return result+1;
    }

    /**
     * Gives the same count as vertexDegree, but reads through the accessor methods instead of the
     * arrays.
     */
    public int vertexDegreeSlow(int v) {
        int e = getEdge(v);
        int result = 0;

        int pEdge = getOpposite(getNext(e));
        while(pEdge != e) {
            pEdge = getOpposite(getNext(pEdge));
            result++;
        }

        return result+1;
    }


    @Override
    public float[] getNormalFloat(int v) {
        throw new Error("To be completed");
    }



    public String vectorToString(float[] u) {
        String result = "(";
        result += u[0] + "," + u[1] + "," + u[2] + ")";
        return result;
    }

    @Override
    public String name(){
        return "Half edge";
    }
}
