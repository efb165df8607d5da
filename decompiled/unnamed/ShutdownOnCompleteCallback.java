/*
 * Wraps a LoadCallback so the executor is shut down once loading ends, after forwarding the
 * failure or the success.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownOnCompleteCallback extends LoadCallback
{
  public final LoadCallback callback;
  public final ThreadPoolExecutor executor;

  public ShutdownOnCompleteCallback(LoadCallback callback, ThreadPoolExecutor executor) {
    this.callback = callback;
    this.executor = executor;
  }

  @Override
  public final void onFailure(Throwable t) {
    ThreadPoolExecutor threadPoolExecutor = this.executor;
    try {
      this.callback.onFailure(t);
    } finally {
      // finally shuts the executor down even if the delegate throws, and the exception still
      // propagates.
      threadPoolExecutor.shutdown();
    }
  }

  @Override
  public final void onSuccess(LoadResult result) {
    ThreadPoolExecutor executor = this.executor;
    try {
      this.callback.onSuccess(result);
      return;
    } finally {
      executor.shutdown();
    }
  }
}
