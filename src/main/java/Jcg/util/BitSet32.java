package Jcg.util;

/**
 * A fixed set of bits stored in 32-bit words: bit i is bit (i % 32) of bits[i / 32]. The array
 * holds nBits/32+1 words.
 */
public class BitSet32 {

    public int[] bits;

    /** nBits bits, all 0 */
    public BitSet32(int nBits) {
        // nBits/32+1 words leave a spare word when nBits is a multiple of 32: 64 bits take 3
        // words.
        this(new int[nBits / 32 + 1], nBits);
    }

    /** the nBits bits held by the given words (not copied) */
    public BitSet32(int[] words, int nBits) {
        this.bits = words;
    }

    /** sets bit i to 1 */
    public void set(int i) {
        // For i ≥ 0, i >> 5 is i / 32 and i & 31 is i % 32.
        bits[i >> 5] |= 1 << (i & 31);
    }

    /** bit i, 0 or 1 */
    public int getBit(int i) {
        // The unsigned shift brings bit i down to position 0; & 1 keeps it alone.
        return (bits[i >> 5] >>> (i & 31)) & 1;
    }
}
