/*
 * Holds one timeout constant, copied from xv.b when the class initializes.
 */
package unnamed;

public abstract class SearchConstants {
    public static final long DEFAULT_TIMEOUT;

    static {
        int ignored = xv.h;
        DEFAULT_TIMEOUT = xv.b;
    }
}
