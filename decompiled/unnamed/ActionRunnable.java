/*
 * Adapts a one-argument function into a ValueProvider: get() calls the stored action with the
 * stored scope and yields Unit.
 */
package unnamed;

public final class ActionRunnable implements ValueProvider {
   public final int kind;
   public final ComposeFunction1 action;
   public final ArtistItem scope;

   public ActionRunnable(ComposeFunction1 action, ArtistItem scope, int kind) {
      this.kind = kind;
      this.action = action;
      this.scope = scope;
   }

   @Override
   public final Object get() {
      int kind = this.kind;
      Unit result = Unit.INSTANCE;
      ArtistItem scope = this.scope;
      ComposeFunction1 action = this.action;
      // Both branches make the same call, so kind never changes the outcome.
      switch(kind) {
      case 0:
         action.invoke(scope);
         return result;
      default:
         action.invoke(scope);
         return result;
      }
   }
}
