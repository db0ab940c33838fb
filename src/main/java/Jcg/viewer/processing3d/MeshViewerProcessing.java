package Jcg.viewer.processing3d;

import processing.core.PApplet;

/**
 * A Processing window (P3D) showing a mesh; dragging the mouse turns it.
 */
public class MeshViewerProcessing extends PApplet {

    /** the mesh file, set before the window starts */
    public static String filename;

    public DrawPolyhedronProcessing drawingMethod;

    /** render mode given to DrawPolyhedronProcessing.drawMesh, in 0..renderModes-1 */
    public int renderType = 0;
    public int renderModes = 3;

    /** rotation of the view, changed by the mouse */
    float rotationX = 0, rotationY = 0;

    @Override
    public void settings() {
        // Processing requires a size call with a renderer to be in settings, not in setup.
        size(800, 600, P3D);
    }

    /** initializations; no drawing call, so it also runs without a window */
    @Override
    public void setup() {
        renderType = 0;
        rotationX = 0;
        rotationY = 0;
    }

    @Override
    public void draw() {
        background(255);
        // Puts the origin at the window centre so the mesh turns about it.
        translate(width / 2, height / 2, 0);
        rotateX(rotationX);
        rotateY(rotationY);
        drawingMethod.draw(renderType);
    }

    @Override
    public void mouseDragged() {
        // 0.01 radian per pixel dragged: horizontal motion turns about y, vertical motion about x.
        rotationY += (mouseX - pmouseX) * 0.01f;
        rotationX -= (mouseY - pmouseY) * 0.01f;
    }
}
