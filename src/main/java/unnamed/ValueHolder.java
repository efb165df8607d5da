/*
 * Mutable holder for an int count, an object payload and a long timestamp.
 */
package unnamed;

public final class ValueHolder {
    public int count;
    public Object payload;
    public long timestamp;
}
