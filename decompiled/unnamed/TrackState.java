/*
 * Keeps the latest offsets, value array and packed size, and updateState reports whether any of
 * them changed. dispatchIfNewer forwards an update to a Track only for a timestamp later than the
 * one that Track last saw.
 */
package unnamed;

public final class TrackState {
    public final ArrayQueue pool;
    public Track track;
    public long lastTimestamp = -1;
    public float[] values;
    public long firstOffset = 0;
    public long secondOffset = 0;

    public long sizePacked;

    public TrackState() {
        this.pool = new ArrayQueue();
    }

    public final void dispatchIfNewer(Track track, long firstValue, long secondValue, float[] matrix, long timestamp) {
        long last = track.lastTimestamp;
        // Long.MIN_VALUE marks a track that has never been dispatched
        if (timestamp - last > 0L || last == Long.MIN_VALUE) {
            track.lastTimestamp = timestamp;
            track.update(track.source, track.target, firstValue, secondValue, matrix);
        }
    }

    public final boolean updateState(long secondValue, long firstValue, float[] newValues, int width, int height) {
        boolean changed = false;

        if (!FloatUtils.areEqual(firstValue, this.firstOffset)) {
            this.firstOffset = firstValue;
            changed = true;
        }
        if (!FloatUtils.areEqual(secondValue, this.secondOffset)) {
            this.secondOffset = secondValue;
            changed = true;
        }
        if (newValues != null) {
            this.values = newValues;
            changed = true;
        }

        // Width goes in the high 32 bits and height in the low; since sizePacked starts at 0, a
        // first call with 0 by 0 reports no size change.
        long packed = (((long) width) << 32) | (((long) height) & 0xFFFFFFFFL);

        // Returns true at once, after the offset and array updates above have already been
        // applied.
        if (packed != this.sizePacked) {
            this.sizePacked = packed;
            return true;
        }

        return changed;
    }
}
