/*
 * Holds the arguments of one controlButton call and, when invoked with a composer, replays that
 * call with the same title, subtitle, click and change handlers and defaults, then returns Unit.
 */
package unnamed;

public final class ControlButtonContent implements ComposeFunction2 {
    public final String title;
    public final String subtitle;
    public final ValueProvider onClick;
    public final ComposeFunction1 onChange;
    public final int changed;
    public final int defaults;

    public ControlButtonContent(String title, String subtitle, ValueProvider onClick, ComposeFunction1 onChange, int changed, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NodeComposer composer = (NodeComposer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is forced on in the stored changed flags before updateChangedFlags processes them.
        // The second invoke argument is unboxed but not otherwise used.
        int updatedFlags = Paddings.updateChangedFlags(this.changed | 1);
        Paddings.controlButton(this.title, this.subtitle, this.onClick, this.onChange, composer, updatedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
