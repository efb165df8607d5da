package unnamed;

public final class ErrorCallbackSubscriber extends w81 {
    public final Completion listener;

    public ErrorCallbackSubscriber(Completion completion) {
        this.listener = completion;
    }

    @Override
    public final boolean m() {
        return false;
    }

    @Override
    public final void n(Throwable cause) {
        this.listener.dispose();
    }
}
