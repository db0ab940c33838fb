/*
 * Renders either a halfedge polyhedron or a loose collection of triangles in a Processing 3D view.
 * Each constructor stores one of the two models and derives a scale factor from it. draw then
 * dispatches to drawMesh or drawTriangleSoup, which set Processing fill and stroke state and call
 * the elementary draw methods. Every one of those methods multiplies model coordinates by the same
 * scale factor. Zoom is a separate multiplier that reaches the drawing only after
 * updateScaleFactor recombines it with a freshly computed base factor.
 */
package Jcg.viewer.processing3d;

import Jcg.geometry.Point_3;
import Jcg.geometry.Triangle_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.viewer.DrawMesh;

import java.util.Collection;

/**
 * The goal of this class is to visualize polyhedron using the Processing API.
 */

public class DrawPolyhedronProcessing extends DrawMesh {
    /**
     * Multiplier applied to every model coordinate before it is sent to the view; each constructor
     * replaces it, and so does updateScaleFactor.
     */
    double scaleFactor = 10;

    /**
     * Only updateScaleFactor folds this into scaleFactor, so changing it alone leaves the drawing
     * unchanged.
     */
    double zoomFactor = 1;

    MeshViewerProcessing view;


    public Polyhedron_3<Point_3> polyhedron3D;
    public Collection<Triangle_3> triangleSoup;

    /**
     * Optional per-halfedge stroke colours, each row read as RGBA and indexed by halfedge index;
     * null selects the plain drawSegment(p, q) path.
     */
    public float[][] edgeColors = null;
    /**
     * Optional per-vertex normal offsets, consumed in the polyhedron's vertex iteration order, so
     * row i belongs to the i-th vertex visited.
     */
    public float[][] vertexNormals = null;

    // constructor
    public DrawPolyhedronProcessing(MeshViewerProcessing v, String filename){
        view = v;
        polyhedron3D = MeshLoader.getSurfaceMesh(filename);
        polyhedron3D.isValid(false);
        // polyhedron3D must be assigned before this call, because computeScaleFactor reads its
        // vertices.
        scaleFactor = computeScaleFactor();
    }

    // constructor
    public DrawPolyhedronProcessing(MeshViewerProcessing v, Polyhedron_3<Point_3> p, float[][] colors){
        view = v;
        polyhedron3D = p;
        polyhedron3D.isValid(false);
        edgeColors = colors;
        scaleFactor = computeScaleFactor();
    }

    // constructor
    public DrawPolyhedronProcessing(MeshViewerProcessing v, Collection<Triangle_3> t){
        view = v;
        triangleSoup = t;
        // polyhedron3D stays null here, so computeScaleFactor keeps its fallback maximum distance
        // of 1 and does not look at the triangles.
        scaleFactor = computeScaleFactor();
    }


    /* **************************************
     *     (elementary) DRAW OPERATIONS     *
     **************************************** */

    @Override
    public void drawSegment(Point_3 p, Point_3 q){
        float s = (float) scaleFactor;
        float x1 = s*p.getX().floatValue();
        float y1 = s*p.getY().floatValue();
        float z1 = s*p.getZ().floatValue();

        float x2 = s*q.getX().floatValue();
        float y2 = s*q.getY().floatValue();
        float z2 = s*q.getZ().floatValue();

        view.fill(255,0,255,255);
        view.line(x1,y1,z1,x2,y2,z2);
    }

    public void drawNormal(Point_3 p, float[] n){
        float x1 = p.getX().floatValue();
        float y1 = p.getY().floatValue();
        float z1 = p.getZ().floatValue();

        // The normal is added in model space, and drawSegment then scales both ends, so the drawn
        // length is the normal's length times scaleFactor.
        float x2 = x1+n[0];
        float y2 = y1+n[1];
        float z2 = z1+n[2];

        drawSegment(p, new Point_3(x2, y2, z2), new float[]{0,255,0,255});
    }

    public void drawSegment(Point_3 p, Point_3 q, float[] color){
        float s = (float) scaleFactor;
        float x1 = s*p.getX().floatValue();
        float y1 = s*p.getY().floatValue();
        float z1 = s*p.getZ().floatValue();

        float x2 = s*q.getX().floatValue();
        float y2 = s*q.getY().floatValue();
        float z2 = s*q.getZ().floatValue();

        view.stroke(color[0],color[1],color[2],color[3]);
        view.line(x1,y1,z1,x2,y2,z2);
    }

    @Override
    public void drawVertex(Point_3 p){
        float s = (float) scaleFactor;
        float x1 = s*p.getX().floatValue();
        float y1 = s*p.getY().floatValue();
        float z1 = s*p.getZ().floatValue();

        // The sphere is placed by translating to the point and translating back afterwards to
        // restore the transform. Its radius is scaleFactor/25, e.g. about 10.4 for a factor of
        // 259.8.
        view.translate(x1, y1, z1);
        view.sphere(s/25);
        view.translate(-x1, -y1, -z1);
    }

    @Override
    public void drawTriangle(Point_3 p, Point_3 q, Point_3 r){
        float s = (float) scaleFactor;
        // Emits vertices only, so calls must sit between beginShape(TRIANGLES) and endShape, where
        // each three vertices form one triangle.
        view.vertex((float) (s*p.getX().doubleValue()), (float) (s*p.getY().doubleValue()), (float) (s*p.getZ().doubleValue()));
        view.vertex((float) (s*q.getX().doubleValue()), (float) (s*q.getY().doubleValue()), (float) (s*q.getZ().doubleValue()));
        view.vertex((float) (s*r.getX().doubleValue()), (float) (s*r.getY().doubleValue()), (float) (s*r.getZ().doubleValue()));
    }

    @Override
    public void drawFace(Point_3[] p){
        return;
    }

    public void drawFace(Face<Point_3> f){
        // Fan triangulation from u, the source of h: each step draws (u, source of edge, target of
        // edge) until edge ends back at u. A triangle yields one triangle, a quad two, and an
        // n-gon n-2.
        Halfedge<Point_3> h = f.getEdge();
        Halfedge<Point_3> edge = h.getNext();
        Point_3 u = h.getOpposite().getVertex().getPoint();
        view.noStroke();
        view.fill(200,200,200,255);
        while(edge.getVertex()!= h.getOpposite().getVertex()){
            Point_3 v = edge.getOpposite().getVertex().getPoint();
            Point_3 w = edge.getVertex().getPoint();
            drawTriangle(u,v,w);
            edge = edge.getNext();
        }
    }

    /**
     * type selects how much is drawn: 1 stops after faces, 2 stops after edges and normals, and
     * any other value also draws vertices.
     */
    public void drawMesh(int type){
        //faces
        view.beginShape(view.TRIANGLES);
        view.fill(100,100,100,50);
        for(Face<Point_3> f: polyhedron3D.facets) drawFace(f);
        view.endShape();

        if(type==1) return; // type = 1 is for faces

        //edges
        view.strokeWeight(4);
        view.stroke(20);
        // Looping over halfedges draws each edge once per direction, that is, twice for a paired
        // edge.
        for(Halfedge<Point_3> e : polyhedron3D.halfedges){
            Point_3 p = e.vertex.getPoint();
            Point_3 q = e.opposite.vertex.getPoint();
            if(edgeColors==null) {
                drawSegment(p, q);
            } else {
                drawSegment(p, q,edgeColors[e.index]);
            }
        }

        //vertex normals
        if (vertexNormals != null){
            view.stroke(0, 250, 0);
            int i = 0;
            for (Vertex<Point_3> v : polyhedron3D.vertices) {
                Point_3 p = v.getPoint();
                drawNormal(p, vertexNormals[i]);
                i++;
            }
        }



        if(type==2) return; // type = 2 is for edges

        //vertices
        view.noStroke();
        view.fill(0, 0, 250);
        for (Vertex<Point_3> v : polyhedron3D.vertices) {
            Point_3 p = v.getPoint();
            drawVertex(p);
        }
        view.strokeWeight(1);
    }

    /**
     * type is not consulted: faces and a sphere per triangle corner are always drawn, so a vertex
     * shared by k triangles gets k spheres.
     */
    public void drawTriangleSoup(int type){
        //faces
        view.fill(200,200,200);
        view.beginShape(view.TRIANGLES);
        for(Triangle_3 t : triangleSoup){
            drawTriangle(t.vertex(0),t.vertex(1),t.vertex(2));
        }
        view.endShape();

        //vertices
        view.noStroke();
        view.fill(0, 0, 250);
        for (Triangle_3 t : triangleSoup) {
            drawVertex(t.vertex(0));
            drawVertex(t.vertex(1));
            drawVertex(t.vertex(2));
        }
        view.strokeWeight(1);
    }

    @Override
    public void draw(int type){
        // Both branches may run if both models are set, though each constructor sets only one of
        // them.
        if(polyhedron3D!=null) drawMesh(type);
        if(triangleSoup!=null) drawTriangleSoup(type);
    }

    /**
     * Computes the largest distance of a vertex from the origin and adjusts scaleFactor to view the whole mesh
     * @return the scale factor
     */
    public double computeScaleFactor(){
        double maxDistance = 1.0; // just do something reasonable if mesh is not viewable
        Point_3 origin = new Point_3(0.0,0.0,0.0);
        if( polyhedron3D != null && polyhedron3D.vertices.size() >= 1) {

            for (Vertex<Point_3> v : polyhedron3D.vertices) {
                double distance = Math.sqrt(v.getPoint().squareDistance(origin).doubleValue());
                maxDistance = Math.max(maxDistance, distance);
            }
        }
        // Example: if the farthest vertex lies at distance 10, the factor is sqrt(3)/10*150, about
        // 25.98. Every mesh inside the unit ball gets about 259.8, because maxDistance starts at
        // 1.
        return (Math.sqrt(3.0)) / (maxDistance) * 150;
    }

    public void updateScaleFactor(){
        // The base factor is recomputed from the vertices on every call, so repeated calls don't
        // compound the zoom.
        scaleFactor = computeScaleFactor()*zoomFactor;
        System.out.println("scale factor "+scaleFactor);
    }

    public void increaseZoomFactor(){
        zoomFactor *= 1.5;
        System.out.println("zoom factor "+zoomFactor);
    }

    public void decreaseZoomFactor(){
        // Zooming in multiplies by 1.5 while zooming out halves, so one step in followed by one
        // step out leaves 0.75 of the previous zoom.
        zoomFactor /= 2.0;
        System.out.println("zoom factor"+zoomFactor);
    }
}
