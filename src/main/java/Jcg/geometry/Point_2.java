/*
 * Holds a plane point as two doubles; getCartesian reads any index other than 0 or 1, such as z,
 * as 0.0.
 */
package Jcg.geometry;

/**
 * A point of the plane.
 */
public class Point_2 implements Point_ {

    private double x, y;

    public Point_2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public Number getCartesian(int i) {
        if (i == 0) return x;
        if (i == 1) return y;
        return 0.0;
    }
}
