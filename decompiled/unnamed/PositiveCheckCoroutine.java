/*
 * Suspend lambda that reports whether an integer is positive: invoke unboxes the Number, create
 * copies it into a fresh instance's count, and invokeSuspend compares it with zero.
 */
package unnamed;

public final class PositiveCheckCoroutine extends SuspendLambda implements BiFunction {
    public int count;

    public PositiveCheckCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        // Any Number is accepted; intValue truncates, so 0.9 becomes 0 and the answer is false.
        int count = ((Number) value).intValue();
        
        PositiveCheckCoroutine coroutine = (PositiveCheckCoroutine) create((Continuation) continuation, Integer.valueOf(count));
        
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Continuation continuation, Object value) {
        PositiveCheckCoroutine coroutine = new PositiveCheckCoroutine(2, continuation);
        coroutine.count = ((Number) value).intValue();
        return coroutine;
    }

    @Override
    public Object invokeSuspend(Object result) {
        int count = this.count;
        
        // Rethrows a failed resume result before the comparison runs.
        ResultChecker.throwOnFailure(result);
        
        // 判断数量是否大于 0
        return count > 0;
    }
}
