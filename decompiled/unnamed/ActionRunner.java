/*
 * Runs one player action per event, chosen by the kind fixed at construction: the host reached
 * through owner either receives the event (dispatch, process, load) or its player is reset,
 * cleared, moved, prepared, stopped, released or shuffled. The ActionState and ViewBinding
 * constructors fix kind at 2 and 3 whatever else they receive.
 */
package unnamed;

import android.os.Bundle;

public final class ActionRunner implements ActionHandler {
    public final int kind;
    public final ActionOwner owner;

    public ActionRunner(ActionOwner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public ActionRunner(ActionOwner owner, ActionState shape, Bundle overrides) {
        this.kind = 2;
        this.owner = owner;
    }

    public ActionRunner(ActionOwner owner, ViewBinding ignored) {
        this.kind = 3;
        this.owner = owner;
    }

    @Override
    public final void handle(ActionEvent event) {
        Player current;
        int kind = this.kind;
        ActionOwner owner = this.owner;
        switch (kind) {
            case 0:
                current = owner.host.player;
                // A missing player, or one that does not report supports(1), makes this kind a
                // no-op instead of an error.
                if (current != null && current.supports(1)) {
                    current.reset();
                }
                return;
            case 1:
                ActionHost host = owner.host;
                current = host.player;
                // When MathUtils.matches pairs the player with host.target the player is cleared;
                // otherwise it falls back to the same guarded reset as kind 0.
                if (MathUtils.matches(current, host.target)) {
                    MathUtils.clear(current);
                } else if (current != null && current.supports(1)) {
                    current.reset();
                }
                return;
            case 2:
                owner.host.dispatch(event);
                return;
            case 3:
                ActionHost host2 = owner.host;
                current = host2.player;
                // Unlike kinds 0 and 1, host.player must not be null here; the event is processed
                // only while the player has a current item.
                if (current.getCurrentItem() != null) {
                    host2.process(event);
                    new ActionResult(-6);
                }
                return;
            case 4:
                owner.host.player.previous();
                return;
            case 5:
                owner.host.player.next();
                return;
            case 6:
                owner.host.player.repeat();
                return;
            case 7:
                owner.host.load(event, true);
                return;
            case 8:
                owner.host.player.prepare();
                return;
            case 9:
                owner.host.player.stop();
                return;
            case 10:
                owner.host.player.seekToStart();
                return;
            case 11:
                owner.host.player.release();
                return;
            // Any kind outside 0 to 11, negatives included, ends up shuffling.
            default:
                owner.host.player.shuffle();
                return;
        }
    }
}
