/*
 * Resolves a corner size given as a percentage into pixels: the constructor holds the percent and
 * reports through PreconditionChecker when it is outside 0..100, and toPx scales the value from
 * SizeResolver.minDimension by percent/100.
 */
package unnamed;

public final class CornerSize implements CornerSizeProvider {
    public final float percent;

    public CornerSize(float percent) {
        this.percent = percent;
        if (percent < 0.0f || percent > 100.0f) {
            PreconditionChecker.fail("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final float toPx(long relativeToSize, DensityScope density) {
        float size = SizeResolver.minDimension(relativeToSize);
        // With percent 25 and a resolved dimension of 80, this returns 0.25 * 80 = 20.
        return (percent / 100.0f) * size;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CornerSize)) return false;
        CornerSize that = (CornerSize) other;
        return Float.compare(percent, that.percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(percent);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + percent + "%)";
    }
}
