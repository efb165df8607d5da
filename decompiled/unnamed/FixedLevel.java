/*
 * Level type whose value is passed straight to LevelBase; DEFAULT holds level 3.
 */
package unnamed;

public final class FixedLevel extends LevelBase {
    public static final FixedLevel DEFAULT = new FixedLevel(3);

    public FixedLevel(int level) {
        super(level);
    }
}
