package Jcg.mesh;

import Jcg.geometry.Point_2;
import Jcg.geometry.Point_3;
import Jcg.polyhedron.Polyhedron_3;

/**
 * Reads a mesh from an OFF file into a polyhedron.
 */
public class MeshLoader {

    /** a surface mesh of space */
    public static Polyhedron_3<Point_3> getSurfaceMesh(String filename) {
        SharedVertexRepresentation mesh = new SharedVertexRepresentation(filename);
        // createMesh copies the coordinates into coordF and keeps the Point_3 objects as read.
        return new MeshBuilder<Point_3>().createMesh(mesh.points, mesh.faceDegrees, mesh.faces);
    }

    /** a planar mesh: the z coordinates of the file are left out */
    public static Polyhedron_3<Point_2> getPlanarMesh(String filename) {
        SharedVertexRepresentation mesh = new SharedVertexRepresentation(filename);
        // sizeVertices is the vertex count read from the header, the length of mesh.points.
        Point_2[] points = new Point_2[mesh.sizeVertices];
        for (int i = 0; i < points.length; i++)
            points[i] = new Point_2(mesh.points[i].getX(), mesh.points[i].getY());
        return new MeshBuilder<Point_2>().createMesh(points, mesh.faceDegrees, mesh.faces);
    }
}
