/*
 * Consumer calling setMode with a fixed value and flag on each Player it receives; any other input
 * fails the cast.
 */
package unnamed;

public final class ParamConsumer implements Consumer {
    public final boolean flag;
    public final int value;

    @Override
    public final void accept(Object player) {
        Player p = (Player) player;
        p.setMode(this.value, this.flag);
    }

    public ParamConsumer(int value, boolean flag) {
        this.flag = flag;
        this.value = value;
    }
}
