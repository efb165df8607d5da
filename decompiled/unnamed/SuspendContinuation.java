/*
 * Continuation frame for a suspending call: invokeSuspend stores the resumed result, sets the sign
 * bit of label, re-enters awaitForever with itself and reports suspension.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object suspendResult) {
        this.result = suspendResult;
        this.label |= Integer.MIN_VALUE;
        CoroutineSupport.awaitForever(this);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }

    public SuspendContinuation(ContinuationRef completion) {
        super(completion);
    }
}
