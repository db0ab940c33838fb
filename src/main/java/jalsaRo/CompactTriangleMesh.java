package jalsaRo;

import obdeLia.NavigationInterface;
import obdeLia.WingededgeInterface;

/**
 * Define the attributes and operations for the
 * data structures examined in the analysis 
 *
 */
public abstract class CompactTriangleMesh implements NavigationInterface, WingededgeInterface{
    /**
     * labels of three vertices of first face
     */
    public int v0,v1,v2;
    /**
     * edges of the first face
     */
    public int e10,e20,e21;
    /**
     * number of vertices in the triangulations
     */
    protected int nVertices;
    /**
     * geometrical information of points
     */
    public float[] coordF;
    /**
     * left front edge of e3t
     */
    @Override
    public abstract int getLeftFront(int e3t);
    /**
     * right front edge of e3t
     */
    @Override
    public abstract int getRightFront(int e3t);
    /**
     * left back edge of e3t
     */
    @Override
    public abstract int getLeftBack(int e3t);
    /**
     * right back edge of e3t
     */
    @Override
    public abstract int getRightBack(int e3t);
    /**
     * source vertex of e3t
     */
    @Override
    public abstract int getSource(int e3t);
    /**
     * target vertex of e3t
     */
    @Override
    public abstract int getTarget(int e3t);
    /**
     * an edge of vertex v
     */
    @Override
    public abstract int getEdge(int v);
    /**
     * check if e3t is outgoing with respect to vertex v
     */
    @Override
    public abstract boolean isOutgoing(int e3t,int v);
    /**
     * "+1" function on the 3 colors 0,1,2
     */
    public int nextColor(int color3t){
        // Any value other than 0 or 1 maps to 0, so inputs outside 0..2 are not rejected.
        if (color3t==0)
            return 1;
        else if (color3t==1)
            return 2;
        else
            return 0;
    }
    /**
     * "+2" function on the 3 colors 0,1,2
     */
    public int prevColor(int color3t){
        // Stepping back one colour is the same as stepping forward two: 0 gives 2, 1 gives 0, 2
        // gives 1.
        if (color3t==2)
            return 1;
        else if (color3t==1)
            return 0;
        else
            return 2;
    }
    @Override
    public float[] getPoint(int v) {
    	// Coordinates are packed as x,y,z triples, so vertex v occupies coordF[3v..3v+2]; vertex 2
    	// reads indices 6, 7 and 8. Returns a fresh array, so writing to it does not change the
    	// mesh.
    	int index = 3*v;
        return new float[]{coordF[index], coordF[index+1], coordF[index+2]};
    }
    /**
     * coordF has to be allocated with at least 3*(v+1) floats first; the subclass constructors
     * leave it null.
     */
    public void setPoint(int v, float x, float y, float z) {
    	int index = 3*v;
        coordF[index] = x;
        coordF[index+1] = y;
        coordF[index+2] = z;
    }
    public float getX(int v){
    	return coordF[(v*3)];
    }
    public float getY(int v){
    	return coordF[(v*3)+1];
    }
    public float getZ(int v){
    	return coordF[(v*3)+2];
    }
    /**
     * utility function
     */
    public String vectorToString(float[] u){
        return "("+u[0]+","+u[1]+","+u[2]+")";
    }
}
