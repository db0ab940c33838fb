package Jcg.mesh;

import Jcg.geometry.Point_3;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A mesh given by its points and, for each face, the indices of its vertices (shared vertex
 * representation), as in an OFF file.
 */
public class SharedVertexRepresentation {

    public int sizeVertices;
    public int sizeFaces;
    public int sizeHalfedges;
    public int[][] faces;
    public int[] faceDegrees;
    public Point_3[] points;

    /**
     * The arrays are kept as given, not copied, and the sizes are not checked against them.
     */
    public SharedVertexRepresentation(int n, int f, int he, int[][] faces, int[] faceDegrees, Point_3[] points) {
        this.sizeVertices = n;
        this.sizeFaces = f;
        this.sizeHalfedges = he;
        this.faces = faces;
        this.faceDegrees = faceDegrees;
        this.points = points;
    }

    /**
     * Reads a mesh in OFF format: the keyword OFF, the numbers of vertices, faces and edges, one
     * line "x y z" per vertex, then one line "k i1 ... ik" per face. Blank lines and comments
     * (from '#' to the end of the line) are skipped.
     */
    public SharedVertexRepresentation(String filename) {
        ArrayList<String[]> lines = new ArrayList<String[]>();
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                // Everything from '#' on is dropped before trimming, so a line holding only a
                // comment becomes empty and is skipped.
                if (comment >= 0) line = line.substring(0, comment);
                line = line.trim();
                // Fields are split on runs of whitespace, so spacing does not matter.
                if (!line.isEmpty()) lines.add(line.split("\\s+"));
            }
        } catch (IOException e) {
            throw new Error("Error: cannot read the OFF file " + filename);
        }
        try {
            int k = 0;
            String[] header = lines.get(k++);
            int first = 0;
            // The header is either a word ending in OFF alone on a line, followed by the counts
            // line, or that word followed by the counts. With no such word, the first line holds
            // the counts.
            if (header[0].endsWith("OFF")) {
                if (header.length == 1) header = lines.get(k++);
                else first = 1;
            }
            sizeVertices = Integer.parseInt(header[first]);
            // The edge count is never read; sizeHalfedges is summed from the face degrees instead.
            sizeFaces = Integer.parseInt(header[first + 1]);
            points = new Point_3[sizeVertices];
            for (int i = 0; i < sizeVertices; i++) {
                String[] w = lines.get(k++);
                // Fields after z on a vertex line are ignored.
                points[i] = new Point_3(Double.parseDouble(w[0]), Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            }
            faces = new int[sizeFaces][];
            faceDegrees = new int[sizeFaces];
            for (int i = 0; i < sizeFaces; i++) {
                String[] w = lines.get(k++);
                // Fields after the k indices on a face line are ignored.
                faceDegrees[i] = Integer.parseInt(w[0]);
                faces[i] = new int[faceDegrees[i]];
                for (int j = 0; j < faceDegrees[i]; j++)
                    faces[i][j] = Integer.parseInt(w[j + 1]);
                // Starts from 0, the default of the field.
                sizeHalfedges += faceDegrees[i];
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // Short lines, missing lines and fields that are not numbers all become this one
            // Error.
            throw new Error("Error: wrong OFF file " + filename);
        }
    }
}
