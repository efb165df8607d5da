/*
 * Continuation reference that keeps its parent and a context, taken from the parent unless one is
 * given. detach waits until the parent's value slot leaves its uninitialized marker. It then
 * releases any Resumable found there and finally replaces the parent with Empties.INSTANCE.
 */
package unnamed;

import java.util.Objects;

public abstract class LinkedRef extends BaseRef {

	public transient Continuation parent;
	 public final CoroutineContextKey context;

    public LinkedRef(Continuation parent) {
        // A null parent leaves context null, which makes getContext throw.
        this(parent, parent != null ? parent.getContext() : null);
    }

    @Override
    public CoroutineContextKey getContext() {
        CoroutineContextKey context = this.context;
        Objects.requireNonNull(context);
        return context;
    }
	
  @Override
  public void detach() {
     Continuation parent = this.parent;
     // Skipped when there is no parent or when this object is its own parent. Otherwise the parent
     // is cast to DispatchedRef and must be one.
     if (parent != null && parent != this) {
        ContextElement interceptor = getContext().get(CoroutineKeys.INTERCEPTOR);
        Objects.requireNonNull(interceptor);
        ContextElementHolder holder = (ContextElementHolder)interceptor;
        DispatchedRef coroutine = (DispatchedRef)parent;

        // Spin while the slot still holds the marker value.
        while(UnsafeHolder.UNSAFE.getObjectVolatile(coroutine,coroutine.valueOffset) == Marker.UNINITIALIZED);
        // The slot is read again after the spin, because the loop only tests the value; this fresh
        // read is what gets released.
        Object slotValue = UnsafeHolder.UNSAFE.getObjectVolatile(coroutine,coroutine.valueOffset);
        Resumable resumable = slotValue instanceof Resumable ? (Resumable)slotValue : null;
        if (resumable != null) {
           resumable.release();
        }
     }

     // Runs whether or not anything was released, cutting the link to the old parent.
     this.parent = Empties.INSTANCE;
  }
	
	public LinkedRef(Continuation parent, CoroutineContextKey context) {
		 super(parent);
        this.context = context;
	}

}
