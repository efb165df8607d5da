/*
 * Holds a mutable token list with a read position and a count, plus two shared LazyHolder
 * instances built from DelimiterFactory over ':' and '*' predicates.
 */
package unnamed;

import java.util.ArrayList;

public final class DelimiterHolder {

    public final ArrayList tokens = new ArrayList<>();
    public int position = 0;
    public int count;
    public static final LazyHolder COLON_DELIMITER;
    public static final LazyHolder STAR_DELIMITER;

    static {
        COLON_DELIMITER = new LazyHolder(new DelimiterFactory(7, new CharPredicate(':', 0)));
        STAR_DELIMITER = new LazyHolder(new DelimiterFactory(7, new CharPredicate('*', 0)));
    }
}
