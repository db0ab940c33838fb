package Jcg.viewer;

import Jcg.geometry.Point_3;

/**
 * Draws a mesh with elementary drawing operations, which each viewer gives.
 */
public abstract class DrawMesh {

    public abstract void drawSegment(Point_3 p, Point_3 q);

    public abstract void drawVertex(Point_3 p);

    public abstract void drawTriangle(Point_3 p, Point_3 q, Point_3 r);

    /**
     * p lists the vertices of one face in order around it.
     */
    public abstract void drawFace(Point_3[] p);

    /** draws the whole mesh in the given render mode */
    public abstract void draw(int type);
}
