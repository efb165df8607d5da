/*
 * Holds the locals of a suspended computation between resumptions; invokeSuspend stores the
 * resumed value in result, sets the top bit of stateBits and re-enters CoroutineRunner.execute
 * with this object as its frame.
 */
package unnamed;

public final class SuspendStateMachine extends LinkedRef {
    public int stateBits;
    public DragStateHolder dragState;
    public int startIndex;
    public int stepCount;
    public int endIndex;
    public ContentState content;
    public VelocityState velocityTracker;
    public StepState stepState;
    public Object result;
    public float startY;
    public float currentY;
    public float totalDelta;

    public SuspendStateMachine(CallerFrame completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        stateBits |= Integer.MIN_VALUE;
        return CoroutineRunner.execute(null, 0, 0, null, this);
    }
}
