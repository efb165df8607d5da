/*
 * Paints a vector image held by a VectorHolder, optionally mirrored in right-to-left layouts.
 * Alpha and the color filter set through the overrides are stored and applied on each onDraw.
 * Intrinsic size and auto-mirror live in observable state cells. The constructor wires the
 * holder's invalidate callback back to this painter.
 */
package unnamed;

public final class DirectionalPainter extends PainterBase
{
  public final MutableStateCell intrinsicSize = StateFactory.mutableStateOf(new SizeResolver(0L));
  public final MutableStateCell autoMirror = StateFactory.mutableStateOf(Boolean.FALSE);
  public final VectorHolder holder;
  public final MutableStateCell invalidateTick;
  public TintFilter colorFilter;
  public float alpha;

  public DirectionalPainter(VectorImage image) {
    VectorHolder vectorHolder = new VectorHolder(image);
    vectorHolder.invalidateCallback = new IndexedCallback(17, this);
    this.holder = vectorHolder;
    this.invalidateTick = (new MutableStateCell(Unit.INSTANCE, StatePolicy.NEVER_EQUAL));
    this.alpha = 1.0F;
  }

  @Override
  public final boolean setAlpha(float alpha) {
    // Stored for the next onDraw, which passes it to holder.draw; the method returns true for any
    // value.
    this.alpha = alpha;
    return true;
  }

  @Override
  public final boolean setColorFilter(TintFilter colorFilter) {
    this.colorFilter = colorFilter;
    return true;
  }

  @Override
  public final long getIntrinsicSize() {
    // The state cell holds a SizeResolver, and its packedSize is returned; it starts at 0 from the
    // initial SizeResolver(0L).
    return ((SizeResolver)this.intrinsicSize.getValue()).packedSize;
  }

  @Override
  public final void onDraw(DrawReceiver draw) {
    TintFilter filter = this.colorFilter;
    VectorHolder holder = this.holder;

    // A filter set through setColorFilter takes precedence; only when it is null is the holder's
    // intrinsic filter used.
    if (filter == null)
      filter = (TintFilter)holder.intrinsicColorFilter.getValue();

    // Mirrored horizontally when auto-mirroring is on in a right-to-left layout.
    if (((Boolean)this.autoMirror.getValue()).booleanValue() && draw.getLayoutDirection() == LayoutDirection.Rtl) {
      long center = draw.getCenter();
      DrawContext canvasState = draw.getDrawContext();
      // The size is captured before save so the finally block can restore the canvas and size even
      // if drawing throws.
      long previousSize = canvasState.getSize();
      canvasState.getCanvas().save();
      try {
        ((PreferenceHolder) canvasState.transform).scale(-1.0F, 1.0F, center);

        holder.draw(draw, this.alpha, filter);
      }
      finally {
        StringUtils.restoreTransform(canvasState, previousSize);
      }
    }
    else {
      holder.draw(draw, this.alpha, filter);
    }

    // Read so that drawing is invalidated whenever this state changes.
    this.invalidateTick.getValue();
  }
}
