/*
 * Declares one operation that merges two longs into a long, given a CombineContext.
 */
package unnamed;

public interface LongCombiner {
    public long combine(long first, long second, CombineContext context);
}
