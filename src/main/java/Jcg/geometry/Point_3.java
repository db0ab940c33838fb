/*
 * Holds a space point as three doubles, read through getX/getY/getZ or by index through
 * getCartesian, which gives 0.0 beyond z; the no-argument constructor gives the origin.
 */
package Jcg.geometry;

/**
 * A point of space.
 */
public class Point_3 implements Point_ {

    private double x, y, z;

    public Point_3() {
        this(0.0, 0.0, 0.0);
    }

    public Point_3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public Double getZ() {
        return z;
    }

    @Override
    public Number getCartesian(int i) {
        if (i == 0) return x;
        if (i == 1) return y;
        if (i == 2) return z;
        return 0.0;
    }

    /**
     * Squared distance with no square root: from (0,0,0) to (1,2,2) it gives 1 + 4 + 4 = 9.
     */
    public Number squareDistance(Point_3 p) {
        double dx = x - p.x, dy = y - p.y, dz = z - p.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
