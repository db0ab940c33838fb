package Jcg.mesh;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes polyhedra to files.
 */
public class IO {

    /**
     * Writes the polyhedron in OFF format: its vertices and faces, then each edge once as a
     * polygon of two vertices followed by its colour "2 u v r g b a", the colour of the edge
     * being halfedgeColors[e.index] (RGBA in 0..1) for its halfedge e of lower index.
     */
    public static <X extends Point_> void writePolyedronToOFF(Polyhedron_3<X> polyhedron, double[][] halfedgeColors, String filename) {
        // Each edge has two halfedges, so a closed mesh has halfedges/2 edges.
        int nE = polyhedron.sizeOfHalfedges() / 2;
        try (PrintWriter out = new PrintWriter(filename)) {
            out.println("OFF");
            // The face count includes the nE two-vertex edge polygons written after the real
            // faces.
            out.println(polyhedron.sizeOfVertices() + " " + (polyhedron.facets.size() + nE) + " " + nE);
            for (int i = 0; i < polyhedron.sizeOfVertices(); i++)
                out.println(polyhedron.getX(i) + " " + polyhedron.getY(i) + " " + polyhedron.getZ(i));
            for (Face<X> f : polyhedron.facets) {
                StringBuilder line = new StringBuilder();
                int degree = 0;
                Halfedge<X> e = f.getEdge();
                do {
                    // The target of each halfedge, walked by next, lists the vertices of the face
                    // in order.
                    line.append(" ").append(e.getVertex().index);
                    degree++;
                    e = e.getNext();
                } while (e != f.getEdge());
                out.println(degree + line.toString());
            }
            for (Halfedge<X> e : polyhedron.halfedges) {
                // Only the half with the lower index writes its edge, so each edge appears once.
                if (e.index > e.getOpposite().index)
                    continue;
                double[] c = halfedgeColors[e.index];
                // Written from its source, the target of the opposite, to its target.
                out.println("2 " + e.getOpposite().getVertex().index + " " + e.getVertex().index + " " + c[0] + " " + c[1] + " " + c[2] + " " + c[3]);
            }
        } catch (IOException e) {
            // IOException is rethrown as an Error because the method declares no checked
            // exception.
            throw new Error("Error: cannot write file " + filename);
        }
        System.out.println("Mesh written to file " + filename);
    }
}
