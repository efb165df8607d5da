/*
 * Holds per-child layout data (weight, fill flag and cross-axis alignment) with value equality and
 * hashing over those three fields.
 */
package unnamed;

public final class RowColumnParentData {
    public boolean fill = true;
    public float weight = 0.0F;
    public CrossAxisAlignment crossAxisAlignment = null;

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RowColumnParentData)) {
            return false;
        }
        RowColumnParentData that = (RowColumnParentData) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.weight, that.weight) != 0) {
            return false;
        }
        if (this.fill != that.fill) {
            return false;
        }
        if (!Assertions.areEqual(this.crossAxisAlignment, that.crossAxisAlignment)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int weightHash = Float.hashCode(this.weight);
        int fillHash = HashUtils.combine(weightHash * 31, 31, this.fill);
        CrossAxisAlignment crossAxisAlignment = this.crossAxisAlignment;
        // A null alignment contributes 0, so two instances with null alignments and equal weight
        // and fill hash the same.
        return (fillHash + (crossAxisAlignment == null ? 0 : crossAxisAlignment.hashCode())) * 31;
    }

    public final String toString() {
        // flowLayoutData is printed as well, always as null.
        return "RowColumnParentData(weight=" + this.weight + ", fill=" + this.fill + ", crossAxisAlignment=" + this.crossAxisAlignment + ", flowLayoutData=" + ((Object) null) + ')';
    }
}
