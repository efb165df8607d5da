/*
 * Holds a label, offset, rotation, scale and pivot values and an item list. Bits of the last
 * constructor argument can replace any of these arguments with a default.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Placement {
    public final String label;
    public final float offsetX;
    public final float offsetY;
    public final float rotation;
    public final float scaleX;
    public final float scaleY;
    public final float pivotX;
    public final float pivotY;
    public final List items;
    public final ArrayList entries;

    public Placement(String label, float offsetX, float offsetY, float rotation, float scaleX, float scaleY, float pivotX, float pivotY, List items, int defaults) {
        // Each bit overrides one argument regardless of what was passed. For example, defaults 48
        // (16 plus 32) sets both scales to 1, and defaults 0 keeps every argument as given.
        if ((defaults & 1) != 0) label = "";
        if ((defaults & 2) != 0) offsetX = 0f;
        if ((defaults & 4) != 0) offsetY = 0f;
        if ((defaults & 8) != 0) rotation = 0f;
        if ((defaults & 16) != 0) scaleX = 1f;
        if ((defaults & 32) != 0) scaleY = 1f;
        if ((defaults & 64) != 0) pivotX = 0f;
        if ((defaults & 128) != 0) pivotY = 0f;
        if ((defaults & 256) != 0) {
            // touches the defaults holder before the empty list is used
            int defaultValue = DefaultsHolder.VALUE;
            items = AiSongs.INSTANCE;
        }
        // Each instance gets its own new, empty entries list, separate from the items list.
        ArrayList arrayList = new ArrayList();
        this.label = label;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.items = items;
        entries = arrayList;
    }
}
