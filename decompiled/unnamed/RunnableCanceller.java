/*
 * Completion handle whose dispose removes the task from the owner's handler queue, so a post that
 * is still pending does not run.
 */
package unnamed;

public final class RunnableCanceller implements Completion {
    public final HandlerDispatcher owner;
    public final Runnable task;

    public RunnableCanceller(final HandlerDispatcher owner, final Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void dispose() {
        owner.handler.removeCallbacks(task);
    }
}
