package unnamed;

import android.content.Context;

public final class FontWeightReader {
    public static final FontWeightReader INSTANCE = new FontWeightReader();

    public final int readFontWeightAdjustment(Context context) {
        int fontWeightAdjustment;
        // Configuration.fontWeightAdjustment exists only from Android API 31, so callers must
        // check the SDK level first.
        fontWeightAdjustment = context.getResources().getConfiguration().fontWeightAdjustment;
        return fontWeightAdjustment;
    }
}
