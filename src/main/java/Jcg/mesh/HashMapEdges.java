package Jcg.mesh;

import java.util.HashMap;

/**
 * Stores one value per edge, an edge being an unordered pair of vertex indices.
 */
public class HashMapEdges {

    private HashMap<Long, Integer> map;

    /** @param size the expected number of edges */
    public HashMapEdges(int size) {
        map = new HashMap<Long, Integer>(size);
    }

    /**
     * Stores value for the edge {a, b} and returns -1 when the edge is new; otherwise the value
     * already stored for it is kept and returned.
     */
    public int put(int a, int b, int value) {
        // The smaller index goes in the high 32 bits, so {a, b} and {b, a} share one key: (3, 5)
        // and (5, 3) both give 3·2^32 + 5 for indices ≥ 0.
        long key = ((long) Math.min(a, b) << 32) | Math.max(a, b);
        Integer stored = map.putIfAbsent(key, value);
        if (stored == null) return -1;
        return stored;
    }
}
