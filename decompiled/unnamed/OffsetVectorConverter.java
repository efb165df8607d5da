/*
 * Holds an x/y offset and applies it to OffsetNode instances. create builds a new node with both
 * offsets, and fillVector copies them onto an existing node. equals compares both floats through
 * DpMath.areEqual.
 */
package unnamed;

final class OffsetVectorConverter extends ElementSpec
{
  public final float x;
  public final float y;

  public OffsetVectorConverter(float x, float y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public final BaseFragment create() {
    OffsetNode container = new OffsetNode();
    container.offsetX = this.x;
    container.offsetY = this.y;
    return container;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof OffsetVectorConverter) {
      OffsetVectorConverter converter = (OffsetVectorConverter)other;
      return DpMath.areEqual(this.x, converter.x) &&
          DpMath.areEqual(this.y, converter.y);
    }
    return false;
  }

  @Override
  public final void fillVector(BaseFragment vector) {
    // The cast throws ClassCastException if the node passed in is not an OffsetNode.
    OffsetNode container = (OffsetNode) vector;
    container.offsetX = this.x;
    container.offsetY = this.y;
  }

  @Override
  public final int hashCode() {
    int result = Float.hashCode(this.x);
    // Standard 31-multiplier combination; for example, x and y both 0f give 0.
    return result * 31 + Float.hashCode(this.y);
  }
}
