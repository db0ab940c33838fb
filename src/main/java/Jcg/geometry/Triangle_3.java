package Jcg.geometry;

/**
 * A triangle of space, given by its three vertices.
 */
public class Triangle_3 {

    private Point_3[] vertices;

    public Triangle_3(Point_3 p, Point_3 q, Point_3 r) {
        vertices = new Point_3[] { p, q, r };
    }

    /** vertex i of the triangle, for i = 0, 1, 2 */
    public Point_3 vertex(int i) {
        // i outside 0..2 throws ArrayIndexOutOfBoundsException.
        return vertices[i];
    }
}
