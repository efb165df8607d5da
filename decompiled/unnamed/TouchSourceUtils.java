/*
 * Checks whether the input behind a pointer event comes from a mouse or touchpad source.
 */
package unnamed;

import android.view.InputDevice;
import android.view.InputEvent;

import java.util.List;

public abstract class TouchSourceUtils {

    public static final HapticFeedbackSink defaultSource = HapticSinks.DEFAULT;

    public static final boolean isPointerSourceOnly(PointerEventData source) {
        List changes = source.changes;
        int size = changes.size();
        int i = 0;
        while (i < size) {
            // Changes of type 2 are skipped, and the first change of another type decides: the
            // result is true only for mouse or touchpad events. An empty list, or one holding only
            // type 2 changes, gives true.
            if (((PointerChange) changes.get(i)).type == 2) {
                i++;
                continue;
            }
            InputEvent event = source.getInputEvent();
            if (event == null || !event.isFromSource(InputDevice.SOURCE_MOUSE)) {
                InputEvent event1 = source.getInputEvent();
                if (event1 == null || !event1.isFromSource(InputDevice.SOURCE_TOUCHPAD)) {
                    return false;
                }
            }
            break;
        }
        return true;
    }
}
