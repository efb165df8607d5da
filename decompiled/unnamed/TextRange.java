package unnamed;

/**
 * Holds two ints in one long: the high 32 bits are printed first by h and the low 32 bits second.
 */
public final class TextRange {
    public static final long b = TextRangeUtils.pack(0, 0);
    public static final int c = 0;
    public final long a;

    public TextRange(long a) {
        this.a = a;
    }

    /**
     * Equal only to another TextRange with the identical packed value.
     */
    public static boolean a(long packed, Object other) {
        if (!(other instanceof TextRange)) {
            return false;
        }
        return packed == ((TextRange) other).a;
    }

    public static final boolean b(long packed, long other) {
        return packed == other;
    }

    public static final boolean c(long packed) {
        // True when both halves are equal.
        return ((int) (packed >> 32)) == ((int) (packed & 4294967295L));
    }

    /**
     * Length is independent of order: halves 7 and 3 give 4 either way.
     */
    public static final int d(long packed) {
        return e(packed) - f(packed);
    }

    public static final int e(long packed) {
        return Math.max((int) (packed >> 32), (int) (packed & 4294967295L));
    }

    public static final int f(long packed) {
        return Math.min((int) (packed >> 32), (int) (packed & 4294967295L));
    }

    /**
     * True when the high half exceeds the low half.
     */
    public static final boolean g(long packed) {
        return ((int) (packed >> 32)) > ((int) (packed & 4294967295L));
    }

    public static String h(long packed) {
        StringBuilder sb = new StringBuilder("TextRange(");
        sb.append((int) (packed >> 32));
        sb.append(", ");
        return StringUtils.appendAndBuild(sb, (int) (packed & 4294967295L), ')');
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.a);
    }

    @Override
    public final boolean equals(Object obj) {
        return a(this.a, obj);
    }

    @Override
    public final String toString() {
        return h(this.a);
    }
}
