/*
 * Mutable holder for two PairItem references, first and second, with no behavior.
 */
package unnamed;

public final class HandlerPair {
    public PairItem first;

    public PairItem second;
}
