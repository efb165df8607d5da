/*
 * Abstract base for an ordered set of windows, each covering the period range firstPeriodIndex to
 * lastPeriodIndex. Subclasses supply counts and lookups by index and uid. This class builds on
 * them next and previous window per repeat mode, next period across window boundaries, and
 * conversion of a window position into a period uid and offset. equals and hashCode compare
 * content by walking every window, every period and the window order.
 */
package unnamed;

import android.util.Pair;

public abstract class Timeline {

    public static final EmptyTimeline EMPTY = new EmptyTimeline();
    public static final String FIELD_0;
    public static final String FIELD_1;
    public static final String FIELD_2;

    static {
        // Base-36 strings of 0, 1 and 2, which equal their decimal digits.
        FIELD_0 = Integer.toString(0, 36);
        FIELD_1 = Integer.toString(1, 36);
        FIELD_2 = Integer.toString(2, 36);
    }

    /**
     * The base order ignores shuffle: first is 0 and last is count - 1, and both are -1 when there
     * are no windows.
     */
    public int getFirstWindowIndex(boolean shuffle) {
        if (isEmpty()) {
            return -1;
        }
        return 0;
    }

    public int getLastWindowIndex(boolean shuffle) {
        if (isEmpty()) {
            return -1;
        }
        return getWindowCount() - 1;
    }

    /**
     * Stays inside the window while periodIndex is not its last period. Otherwise it jumps to the
     * first period of the next window under the repeat mode, or returns -1 when there is none. The
     * passed Window and Period are overwritten as scratch.
     */
    public final int getNextPeriodIndex(int periodIndex, Period period, Window window, int repeatMode, boolean shuffle) {
        int windowIndex = getPeriod(periodIndex, period, false).windowIndex;
        if (getWindow(windowIndex, window, 0L).lastPeriodIndex != periodIndex) {
            return periodIndex + 1;
        }
        int nextWindowIndex = getNextWindowIndex(windowIndex, repeatMode, shuffle);
        if (nextWindowIndex == -1) {
            return -1;
        }
        return getWindow(nextWindowIndex, window, 0L).firstPeriodIndex;
    }

    /**
     * Mode 0 stops at the last window (-1), mode 1 repeats the same window, and mode 2 wraps. With
     * 3 windows, index 2 gives -1, 2 and 0 respectively. Any other mode calls
     * HapticFeedbackSink.fail and returns 0.
     */
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        if (repeatMode == 0) {
            if (windowIndex == getLastWindowIndex(shuffle)) {
                return -1;
            }
            return windowIndex + 1;
        }
        if (repeatMode != 1) {
            if (repeatMode != 2) {
                HapticFeedbackSink.fail();
                return 0;
            }
            if (windowIndex == getLastWindowIndex(shuffle)) {
                return getFirstWindowIndex(shuffle);
            }
            return windowIndex + 1;
        }
        return windowIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Timeline)) {
            return false;
        }
        Timeline timeline = (Timeline) obj;
        if (timeline.getWindowCount() != getWindowCount() || timeline.getPeriodCount() != getPeriodCount()) {
            return false;
        }
        Window window = new Window();
        Period period = new Period();
        Window otherWindow = new Window();
        Period otherPeriod = new Period();
        for (int i = 0; i < getWindowCount(); i++) {
            if (!getWindow(i, window, 0L).equals(timeline.getWindow(i, otherWindow, 0L))) {
                return false;
            }
        }
        for (int i = 0; i < getPeriodCount(); i++) {
            // Periods are fetched with setIds true on both sides, so both are filled the same way
            // before comparing.
            if (!getPeriod(i, period, true).equals(timeline.getPeriod(i, otherPeriod, true))) {
                return false;
            }
        }
        int firstWindowIndex = getFirstWindowIndex(true);
        if (firstWindowIndex != timeline.getFirstWindowIndex(true)) {
            return false;
        }
        int lastWindowIndex = getLastWindowIndex(true);
        if (lastWindowIndex != timeline.getLastWindowIndex(true)) {
            return false;
        }
        // Walks this timeline's order with repeat off and shuffle on, requiring the other timeline
        // to give the same successor at each step until the last window.
        while (firstWindowIndex != lastWindowIndex) {
            int nextWindowIndex = getNextWindowIndex(firstWindowIndex, 0, true);
            if (nextWindowIndex != timeline.getNextWindowIndex(firstWindowIndex, 0, true)) {
                return false;
            }
            firstWindowIndex = nextWindowIndex;
        }
        return true;
    }

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getPeriodCount();

    public Period getPeriodByUid(Object uid, Period period) {
        return getPeriod(getIndexOfPeriod(uid), period, true);
    }

    @Override
    public int hashCode() {
        Window window = new Window();
        Period period = new Period();
        // The seed is 7 * 31 plus the window count. Each window hash, the period count, each
        // period hash and each index of the repeat-off order are then folded in by multiplying by
        // 31.
        int windowCount = getWindowCount() + 217;
        for (int i = 0; i < getWindowCount(); i++) {
            windowCount = (windowCount * 31) + getWindow(i, window, 0L).hashCode();
        }
        int periodCount = (windowCount * 31) + getPeriodCount();
        for (int i = 0; i < getPeriodCount(); i++) {
            periodCount = (periodCount * 31) + getPeriod(i, period, true).hashCode();
        }
        int firstWindowIndex = getFirstWindowIndex(true);
        // The walk ends when getNextWindowIndex returns -1 after the last window; an empty
        // timeline starts at -1 and adds nothing.
        while (firstWindowIndex != -1) {
            periodCount = (periodCount * 31) + firstWindowIndex;
            firstWindowIndex = getNextWindowIndex(firstWindowIndex, 0, true);
        }
        return periodCount;
    }

    /**
     * Same as getPeriodPositionUs with no projection, but the result must be non-null: getClass
     * throws NullPointerException when no position can be resolved.
     */
    public final Pair getPeriodPosition(Window window, Period period, int windowIndex, long windowPositionUs) {
        Pair position = getPeriodPositionUs(window, period, windowIndex, windowPositionUs, 0L);
        position.getClass();
        return position;
    }

    public final Pair getPeriodPositionUs(Window window, Period period, int windowIndex, long windowPositionUs, long defaultPositionProjectionUs) {
        Assertions.checkIndex(windowIndex, getWindowCount());
        getWindow(windowIndex, window, defaultPositionProjectionUs);
        // This value marks a missing position. It is replaced by the window's default position,
        // and null is returned if that one is missing too.
        if (windowPositionUs == -9223372036854775807L) {
            windowPositionUs = window.defaultPositionUs;
            if (windowPositionUs == -9223372036854775807L) {
                return null;
            }
        }
        int periodIndex = window.firstPeriodIndex;
        getPeriod(periodIndex, period, false);
        // Advances to the last period whose start in the window is at or before the position,
        // stopping early on an exact start match. For starts 0, 5000 and 9000, position 7000
        // selects the period starting at 5000.
        while (periodIndex < window.lastPeriodIndex && period.positionInWindowUs != windowPositionUs) {
            int nextPeriodIndex = periodIndex + 1;
            if (getPeriod(nextPeriodIndex, period, false).positionInWindowUs > windowPositionUs) {
                break;
            }
            periodIndex = nextPeriodIndex;
        }
        getPeriod(periodIndex, period, true);
        long periodPositionUs = windowPositionUs - period.positionInWindowUs;
        long durationUs = period.durationUs;
        long clampedPositionUs = periodPositionUs;
        // The offset is capped at duration - 1 when the duration is known, and floored at 0; an
        // offset of 2000 in a 1500 period becomes 1499.
        if (durationUs != -9223372036854775807L) {
            clampedPositionUs = Math.min(periodPositionUs, durationUs - 1);
        }
        long positionUs = Math.max(0L, clampedPositionUs);
        Object uid = period.uid;
        uid.getClass();
        return Pair.create(uid, positionUs);
    }

    /**
     * Mirror of getNextWindowIndex: mode 0 returns -1 at the first window, mode 1 stays, and mode
     * 2 wraps to the last window.
     */
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        if (repeatMode == 0) {
            if (windowIndex == getFirstWindowIndex(shuffle)) {
                return -1;
            }
            return windowIndex - 1;
        }
        if (repeatMode != 1) {
            if (repeatMode != 2) {
                HapticFeedbackSink.fail();
                return 0;
            }
            if (windowIndex == getFirstWindowIndex(shuffle)) {
                return getLastWindowIndex(shuffle);
            }
            return windowIndex - 1;
        }
        return windowIndex;
    }

    public final void getWindow(int windowIndex, Window window) {
        getWindow(windowIndex, window, 0L);
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getIndexOfPeriod(Object uid);

    public abstract Object getUidOfPeriod(int periodIndex);

    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

    public abstract int getWindowCount();
}
