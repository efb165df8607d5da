/*
 * Chain node that only records whether it is attached, setting a flag in onAttach and clearing it
 * in onDetach, and prints as "<tail>".
 */
package unnamed;

public final class TailNode extends ChainNode {
    public boolean attached;

    @Override
    public final void onAttach() {
        this.attached = true;
    }

    @Override
    public final void onDetach() {
        this.attached = false;
    }

    @Override
    public final String toString() {
        return "<tail>";
    }
}
