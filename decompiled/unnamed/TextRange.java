/*
 * The static helpers work on the raw long, so callers can use them without a TextRange instance;
 * the instance only wraps one value for equals, hashCode and toString.
 */
package unnamed;

/**
 * Holds two ints in one long; toStringImpl prints the high 32 bits first, then the low 32 bits.
 */
public final class TextRange {
    public static final long ZERO = TextRangeUtils.pack(0, 0);
    public static final int c = 0;
    public final long packedValue;

    public TextRange(long packedValue) {
        this.packedValue = packedValue;
    }

    /**
     * Compares only with another TextRange's packed value; a raw Long holding the same bits is not
     * equal.
     */
    public static boolean equalsImpl(long packed, Object other) {
        if (!(other instanceof TextRange)) {
            return false;
        }
        return packed == ((TextRange) other).packedValue;
    }

    public static final boolean packedEquals(long packed, long other) {
        return packed == other;
    }

    /**
     * True when both halves match, e.g. high 4 and low 4.
     */
    public static final boolean isCollapsed(long packed) {
        return ((int) (packed >> 32)) == ((int) (packed & 4294967295L));
    }

    /**
     * Order does not matter: high 7 and low 3 give min 3, max 7 and length 4, the same as high 3
     * and low 7.
     */
    public static final int getLength(long packed) {
        return getMax(packed) - getMin(packed);
    }

    public static final int getMax(long packed) {
        return Math.max((int) (packed >> 32), (int) (packed & 4294967295L));
    }

    public static final int getMin(long packed) {
        return Math.min((int) (packed >> 32), (int) (packed & 4294967295L));
    }

    /**
     * True only when the high half is larger; for high 7 and low 3 this holds, and toStringImpl
     * prints TextRange(7, 3).
     */
    public static final boolean isReversed(long packed) {
        return ((int) (packed >> 32)) > ((int) (packed & 4294967295L));
    }

    public static String toStringImpl(long packed) {
        StringBuilder sb = new StringBuilder("TextRange(");
        sb.append((int) (packed >> 32));
        sb.append(", ");
        return StringUtils.appendAndBuild(sb, (int) (packed & 4294967295L), ')');
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final boolean equals(Object obj) {
        return equalsImpl(this.packedValue, obj);
    }

    @Override
    public final String toString() {
        return toStringImpl(this.packedValue);
    }
}
