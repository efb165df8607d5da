/*
 * Immutable record locating one paragraph's layout within a larger text: its character indices,
 * line indices and vertical top and bottom. Its helpers convert between paragraph-local and
 * whole-text values: offsetTextRange and offsetByTop shift local values outward, while
 * coerceIndexToParagraph and offsetByNegativeTop bring whole-text values into the paragraph.
 * Equality, hashing and toString cover all seven fields.
 */
package unnamed;

public final class ParagraphInfo {

    public final ParagraphLayout paragraph;

    public final int startIndex;

    public final int endIndex;

    public final int startLineIndex;

    public final int endLineIndex;

    public final float top;

    public final float bottom;

    public ParagraphInfo(
            ParagraphLayout paragraph,
            int startIndex,
            int endIndex,
            int startLineIndex,
            int endLineIndex,
            float top,
            float bottom) {
        this.paragraph = paragraph;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.startLineIndex = startLineIndex;
        this.endLineIndex = endLineIndex;
        this.top = top;
        this.bottom = bottom;
    }

    public final Bounds offsetByTop(Bounds bounds) {
        // Packs 0 into the high bits and top into the low bits, so the bounds move down by top
        // with no horizontal shift.
        return bounds.translate((long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(top) & 0xffffffffL);
    }

    public final long offsetTextRange(long range, boolean clampToParagraph) {
        // With clamping on, a zero range stays zero rather than being shifted to startIndex.
        if (clampToParagraph && TextRanges.packedEquals(range, TextRanges.ZERO)) {
            return TextRanges.ZERO;
        }
        int marker = TextRanges.MARKER;
        // Both ends are shifted by startIndex; the range (2, 5) in a paragraph starting at 10
        // becomes (12, 15).
        return TextRangePacking.of(
                (int) (range >> 32) + startIndex, (int) (range & 0xffffffffL) + startIndex);
    }

    public final Bounds offsetByNegativeTop(Bounds bounds) {
        float negativeTop = -top;
        return bounds.translate((long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(negativeTop) & 0xffffffffL);
    }

    public final int coerceIndexToParagraph(int index) {
        // Coerce the index into the paragraph but also make it zero based inside the paragraph by
        // subtracting the start index.
        return Ranges.clampInt(index, startIndex, endIndex) - startIndex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParagraphInfo)) {
            return false;
        }
        ParagraphInfo otherParagraph = (ParagraphInfo) other;
        // The paragraph is compared by identity, and the floats through Float.compare, so NaN
        // equals NaN while 0.0 and -0.0 differ.
        return (paragraph == otherParagraph.paragraph
                && startIndex == otherParagraph.startIndex
                && endIndex == otherParagraph.endIndex
                && startLineIndex == otherParagraph.startLineIndex
                && endLineIndex == otherParagraph.endLineIndex
                && Float.compare(top, otherParagraph.top) == 0
                && Float.compare(bottom, otherParagraph.bottom) == 0);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with factor 31, ending with bottom's hash.
        int result = paragraph.hashCode() * 31;
        int withStart = Mixers.mixInt(startIndex, result, 31);
        int withEnd = Mixers.mixInt(endIndex, withStart, 31);
        int withStartLine = Mixers.mixInt(startLineIndex, withEnd, 31);
        int withEndLine = Mixers.mixInt(endLineIndex, withStartLine, 31);
        int withTop = Mixers.mixFloat(top, withEndLine, 31);
        return Float.hashCode(bottom) + withTop;
    }

    @Override
    public final String toString() {
        return Mixers.appendClosing(new StringBuilder("ParagraphInfo(paragraph=").append(paragraph)
                .append(", startIndex=").append(startIndex)
                .append(", endIndex=").append(endIndex)
                .append(", startLineIndex=").append(startLineIndex)
                .append(", endLineIndex=").append(endLineIndex)
                .append(", top=").append(top)
                .append(", bottom="), bottom, ')');
    }
}
