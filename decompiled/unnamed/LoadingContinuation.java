/*
 * Keeps a loading coroutine's suspended state: its resume label, last result and the locals saved
 * across suspension. When resumed, it stores the result and re-enters CoroutineRunner.execute with
 * itself.
 */
package unnamed;

import java.util.List;

public final class LoadingContinuation extends LinkedRef
{
  public int label;
  public Object result;
  public Options options;
  public StatePolicy policy;
  public LoadSink sink;
  public List items;
  public PendingLoad pending;
  public int index;
  public int count;

  public LoadingContinuation(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Flags the continuation as resumed before re-entering the suspended call.
    this.label |= Integer.MIN_VALUE;
    return CoroutineRunner.execute(null, null, null, null, this);
  }
}
