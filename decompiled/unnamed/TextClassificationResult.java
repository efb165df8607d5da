/*
 * Holds a text, a selection stored as one packed long, and a TextClassification in final fields.
 * Equality, hashing and the string form all use these three fields, and the selection goes through
 * SelectionRange helpers rather than being treated as a plain number.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

public final class TextClassificationResult {
    public final CharSequence text;
    /**
     * Packed range value, compared with SelectionRange.packedEquals and printed with
     * SelectionRange.toStringImpl.
     */
    public final long selection;
    public final TextClassification textClassification;

    public TextClassificationResult(CharSequence text, long selection, TextClassification textClassification) {
        this.text = text;
        this.selection = selection;
        this.textClassification = textClassification;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextClassificationResult)) {
            return false;
        }
        TextClassificationResult other = (TextClassificationResult) obj;
        if (!RuntimeChecks.areEqual(this.text, other.text)) {
            return false;
        }
        // selection is a packed long, so it is compared through SelectionRange.packedEquals and
        // not by reference.
        if (!SelectionRange.packedEquals(this.selection, other.selection)) {
            return false;
        }
        if (!RuntimeChecks.areEqual(this.textClassification, other.textClassification)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, hashing dereferences text and textClassification directly, so both must
        // be non-null here.
        int hashCode = this.text.hashCode();
        // The text hash is scaled by 31 and mixed with selection through HashUtils.combine, then
        // the classification hash is added, so equal results hash alike.
        return this.textClassification.hashCode() + HashUtils.combine(hashCode * 31, 31, this.selection);
    }

    @Override
    public final String toString() {
        // The selection is rendered through SelectionRange.toStringImpl instead of the raw long.
        return "TextClassificationResult(text=" + this.text + ", selection=" + SelectionRange.toStringImpl(this.selection) + ", textClassification=" + this.textClassification + ')';
    }
}
