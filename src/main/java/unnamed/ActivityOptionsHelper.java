package unnamed;

import android.app.ActivityOptions;

public abstract class ActivityOptionsHelper {
    /**
     * Changes the given options in place to allow background activity starts and returns the setter's
     * result, so calls can chain.
     */
    public static ActivityOptions allowBackgroundActivityStart(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(
                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }
}
