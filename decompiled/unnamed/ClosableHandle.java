/*
 * Adapts a ResourceHandle to AutoCloseable, so try-with-resources closes the resource through its
 * own close.
 */
package unnamed;

public final class ClosableHandle implements AutoCloseable
{
  public final ResourceHandle resource;

  public ClosableHandle(ResourceHandle resource) {
    this.resource = resource;
  }

  @Override
  public final void close() {
    this.resource.close();
  }
}
