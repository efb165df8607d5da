/*
 * Stands in for text content inside a laid-out span: getSize marks the span laid out, stores the
 * paint's integer font metrics and reports through AssertLogger when their descent does not exceed
 * their ascent, while draw paints nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class PlaceholderSpan extends ReplacementSpan {
    public boolean laidOut;
    public Paint.FontMetricsInt fontMetrics;

    /**
     * Reports through AssertLogger when getSize has not yet run; the returned value is 0 either
     * way.
     */
    public final int checkLaidOut() {
        if (!laidOut) {
            AssertLogger.failState("PlaceholderSpan is not laid out yet.");
            return 0;
        }
        return 0;
    }

    public final Paint.FontMetricsInt getFontMetrics() {
        if (fontMetrics != null) {
            return fontMetrics;
        }
        RuntimeChecks.throwUninitialized("fontMetrics");
        throw null;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        laidOut = true;
        paint.getTextSize();
        this.fontMetrics = paint.getFontMetricsInt();
        if (getFontMetrics().descent <= getFontMetrics().ascent) {
            AssertLogger.failArgument("Invalid fontMetrics: line height can not be negative.");
        }
        throw null;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
