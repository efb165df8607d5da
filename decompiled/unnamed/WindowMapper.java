/*
 * Maps a List into a SingleResult wrapping a WindowedSource built from that list with the fixed
 * count and interval; other input fails the cast.
 */
package unnamed;

import java.util.List;

public final class WindowMapper implements WindowFunction {
    public final int count;
    public final long interval;

    public WindowMapper(int count, long interval) {
        this.count = count;
        this.interval = interval;
    }

    @Override
    public ObservableResult apply(Object param) {
        List source = (List) param;
        WindowedSource windowed = new WindowedSource(source, count, interval);
        return new SingleResult(windowed);
    }
}
