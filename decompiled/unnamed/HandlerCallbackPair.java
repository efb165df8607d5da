/*
 * Pairs a Handler with the DispatchListener it serves, plus an enabled flag that starts false.
 */
package unnamed;

import android.os.Handler;

public final class HandlerCallbackPair
{
  public final Handler handler;
  public final DispatchListener callback;
  public boolean enabled;

  public HandlerCallbackPair(Handler handler, DispatchListener callback) {
    this.handler = handler;
    this.callback = callback;
  }
}
