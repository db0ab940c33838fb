package Jcg.geometry;

/**
 * A point of the plane or of space: the bound of every generic mesh type.
 */
public interface Point_ {

    /**
     * Cartesian coordinate i of the point (0 for x, 1 for y, 2 for z); a coordinate beyond the
     * dimension of the point is 0.
     */
    Number getCartesian(int i);
}
