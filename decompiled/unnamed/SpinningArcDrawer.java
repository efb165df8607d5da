/*
 * Draws a ring from two arcs on a rotated canvas. One arc, in endColor, sweeps from 0 by a
 * fraction of a turn read from angleProvider. The other, in startColor, covers the rest of the
 * circle minus a gap at each end. The gap is a dp length converted to degrees of the drawing's
 * width, and the rotation is the sum of two animated values.
 */
package unnamed;

public final class SpinningArcDrawer implements ComposeFunction1
{
  public final StateFlow angleProvider;
  public final int direction;
  public final float startAngle;
  public final float sweepAngle;
  public final StateFlow offsetProvider;
  public final StateFlow lengthProvider;
  public final long startColor;
  public final StrokeStyle brush;
  public final long endColor;

  public SpinningArcDrawer(AnimatedFloatState angleProvider, int direction, float startAngle, float sweepAngle, AnimatedFloatState offsetProvider, AnimatedFloatState lengthProvider, long startColor, StrokeStyle brush, long endColor) {
    this.angleProvider = angleProvider;
    this.direction = direction;
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;
    this.offsetProvider = offsetProvider;
    this.lengthProvider = lengthProvider;
    this.startColor = startColor;
    this.brush = brush;
    this.endColor = endColor;
  }

  @Override
  public final Object draw(Object obj) {
    long color1 = this.startColor;
    StrokeStyle brush = this.brush;
    long color2 = this.endColor;
    DrawReceiver receiver = (DrawReceiver)obj;
    // angleProvider holds a fraction of a turn; for example, 0.25 gives 90 degrees.
    float rotateAngle = ((Number)this.angleProvider.getValue()).floatValue() * 360;
    float sweepAngle = this.direction;
    float startAngle = this.startAngle;
    // The extra width is added unless the size is taller than it is wide.
    if (sweepAngle != 0 && !(Float.intBitsToFloat((int)(receiver.getSize() & 0xFFFFFFFFL)) > Float.intBitsToFloat((int)(receiver.getSize() >> 32)))) {
      // The gap length is startAngle, plus the sweepAngle field only when direction is nonzero and
      // the area is not taller than wide.
      sweepAngle = startAngle + this.sweepAngle;
    } else {
      sweepAngle = startAngle;
    }
    // Divides by the circumference π times the width in dp and scales to degrees: a 10 dp gap on a
    // 100 dp wide area is 10 / 314.16 × 360 ≈ 11.46°.
    sweepAngle = sweepAngle / (float)(receiver.toDp(Float.intBitsToFloat((int)(receiver.getSize() >> 32))) * Math.PI) * 360.0F;
    startAngle = ((Number)this.offsetProvider.getValue()).floatValue();
    float endProgress = startAngle + ((Number)this.lengthProvider.getValue()).floatValue();
    long center = receiver.getCenter();
    DrawContext state = receiver.getDrawContext();
    long prev = state.getSize();
    state.getCanvas().save();
    try {
      ((PreferenceHolder) state.transform).rotate(endProgress, center);

      // With 90° and a gap of 11.46°, this arc starts at 101.46° and sweeps 247.08°, leaving
      // 11.46° on each side of the other arc; if that arc is shorter than the gap, min shrinks
      // each gap to the arc's length.
      float sweep = Math.min(rotateAngle, sweepAngle) + rotateAngle;
      float remainingAngle = 360.0F - rotateAngle - 2.0F * Math.min(rotateAngle, sweepAngle);
      ArcPainter.drawArc(receiver, sweep, remainingAngle, color1, brush);

      ArcPainter.drawArc(receiver, 0.0F, rotateAngle, color2, brush);

      return Unit.INSTANCE;
    } finally {
      // Restores the transform and size captured before save, even when drawing throws.
      StringUtils.restoreTransform(state, prev);
    }
  }
}
