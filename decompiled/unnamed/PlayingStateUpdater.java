/*
 * Runnable that applies a playing flag to the listener's player. When the flag differs from the
 * stored stateFlag, it stores it and sends event 23 carrying a FlagChangedEvent; an equal value
 * sends nothing.
 */
package unnamed;

public final class PlayingStateUpdater implements Runnable {
  public final ListenerDispatcher owner;
  public final boolean playing;

  public PlayingStateUpdater(ListenerDispatcher owner, boolean playing) {
    this.owner = owner;
    this.playing = playing;
  }

  @Override
  public final void run() {
    PlayerComponentListener holder = (PlayerComponentListener) this.owner.listener;
    String str = MathUtils.TAG;
    PlayerCore state = holder.player;
    boolean playing = this.playing;
    if (state.stateFlag == playing) {
      return;
    }
    state.stateFlag = playing;
    state.listeners.sendEvent(23, new FlagChangedEvent(1, playing));
  }
}
