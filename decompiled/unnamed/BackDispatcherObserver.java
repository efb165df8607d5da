/*
 * Lifecycle observer that, on ON_CREATE, hands the host's platform OnBackInvokedDispatcher to the
 * back-press callback and ignores every other event.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatcherObserver implements LifecycleObserverCallback {
   public final ComponentHost activity;
   public final BackPressDispatcher callback;

   public BackDispatcherObserver(BackPressDispatcher callback, ComponentHost activity) {
      this.callback = callback;
      this.activity = activity;
   }

   @Override
   public final void onStateChanged(LifecycleSource source, LifecycleEventKind event) {
      if (event == LifecycleEventKind.ON_CREATE) {
         // The dispatcher is looked up again on each ON_CREATE, so a re-created host supplies its
         // current dispatcher.
         OnBackInvokedDispatcher dispatcher = this.activity.getOnBackInvokedDispatcher();
         this.callback.setInvokedDispatcher(dispatcher);
      }

   }
}
