/*
 * Disposes the wrapped Completion whenever n receives a Throwable, without inspecting the cause; m
 * always reports false.
 */
package unnamed;

public final class ErrorCallbackSubscriber extends w81 {
    public final Completion handle;

    public ErrorCallbackSubscriber(Completion handle) {
        this.handle = handle;
    }

    @Override
    public final boolean m() {
        return false;
    }

    @Override
    public final void n(Throwable cause) {
        this.handle.dispose();
    }
}
