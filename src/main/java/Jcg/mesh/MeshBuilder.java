package Jcg.mesh;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds a polyhedron (halfedge representation) from a shared vertex representation.
 */
public class MeshBuilder<X extends Point_> {

    /**
     * Vertex i is points[i]; face i has the vertices faces[i][0..faceDegrees[i]-1], its halfedge j
     * going from faces[i][j] to the next vertex of the face. Indices are the positions in the
     * lists, and the coordinates are copied to coordF. A halfedge with no opposite in the faces
     * (on the border of a planar mesh) gets a border halfedge as opposite; the border halfedges
     * are linked by next, so a border with three edges closes the mesh as its outer face.
     */
    public Polyhedron_3<X> createMesh(X[] points, int[] faceDegrees, int[][] faces) {
        int nV = points.length;
        int nH = 0;
        for (int i = 0; i < faces.length; i++)
            nH += faceDegrees[i];
        // nH counts only the face halfedges; border halfedges added later grow the list past this
        // capacity.
        Polyhedron_3<X> result = new Polyhedron_3<X>(nV, nH, faces.length);

        for (int i = 0; i < nV; i++) {
            Vertex<X> v = new Vertex<X>(points[i]);
            v.index = i;
            result.vertices.add(v);
            for (int c = 0; c < 3; c++)
                result.coordF[3 * i + c] = points[i].getCartesian(c).floatValue();
        }

        // halfedges of the faces, found by their (source, target) pair to link the opposites
        HashMap<Long, Halfedge<X>> edges = new HashMap<Long, Halfedge<X>>();
        ArrayList<Halfedge<X>> faceEdges = new ArrayList<Halfedge<X>>();
        for (int i = 0; i < faces.length; i++) {
            int d = faceDegrees[i];
            faceEdges.clear();
            for (int j = 0; j < d; j++) {
                Halfedge<X> e = new Halfedge<X>();
                // The index equals the position in halfedges; arrays indexed by halfedge, in IO
                // and the Schnyder wood, depend on this.
                e.index = result.halfedges.size();
                result.halfedges.add(e);
                // Halfedge j points to the vertex after faces[i][j], wrapping to vertex 0 of the
                // face for the last one.
                Vertex<X> target = result.vertices.get(faces[i][(j + 1) % d]);
                e.setVertex(target);
                // Each vertex keeps the last halfedge built into it; any halfedge pointing to it
                // will do.
                target.setEdge(e);
                faceEdges.add(e);
            }
            for (int j = 0; j < d; j++) {
                Halfedge<X> e = faceEdges.get(j);
                // next links must exist before the border loop below calls getPrev.
                e.setNext(faceEdges.get((j + 1) % d));
                long source = faces[i][j], target = faces[i][(j + 1) % d];
                // source·nV + target is unique per ordered pair: with nV = 10, 3 -> 7 gives 37 and
                // 7 -> 3 gives 73. long keeps nV² from overflowing int.
                edges.put(source * nV + target, e);
                // The opposite is found when the second of its two faces is built, and it is
                // linked both ways.
                Halfedge<X> opposite = edges.get(target * nV + source);
                if (opposite != null) {
                    e.setOpposite(opposite);
                    opposite.setOpposite(e);
                }
            }
            result.facets.add(new Face<X>(faceEdges.get(0)));
        }

        // border halfedges, each found again by its source to link them by next
        HashMap<Integer, Halfedge<X>> borderBySource = new HashMap<Integer, Halfedge<X>>();
        // Only face halfedges are scanned; the border halfedges appended in this loop get indices
        // from firstBorder on.
        int firstBorder = result.halfedges.size();
        for (int k = 0; k < firstBorder; k++) {
            Halfedge<X> e = result.halfedges.get(k);
            if (e.getOpposite() != null)
                continue;
            Halfedge<X> b = new Halfedge<X>();
            b.index = result.halfedges.size();
            result.halfedges.add(b);
            // b runs the other way, to the source of e, which is the target of the halfedge before
            // e.
            b.setVertex(e.getPrev().getVertex());
            b.setOpposite(e);
            e.setOpposite(b);
            // Keyed by the source of b, which is the target of e.
            borderBySource.put(e.getVertex().index, b);
        }
        for (int k = firstBorder; k < result.halfedges.size(); k++) {
            Halfedge<X> b = result.halfedges.get(k);
            // The next of b is the border halfedge leaving the target of b.
            b.setNext(borderBySource.get(b.getVertex().index));
        }
        return result;
    }
}
