/*
 * Derives a modifier's four intrinsic sizes from its own measure method, so implementers supply
 * only measure. Each default wraps the measurable in an adapter tagged with the bound (Min or Max)
 * and the axis, and builds constraints from the given cross-axis size. It then measures inside an
 * IntrinsicsScope carrying the context's layout direction and reads the outcome's height or width.
 */
package unnamed;

public interface IntrinsicSizeModifier extends NodeElement {
    default int minIntrinsicHeight(IntrinsicMeasureContext receiver, MeasurableItem measurable, int width) {
        IntrinsicMeasurableAdapter layoutHeight =
                new IntrinsicMeasurableAdapter(measurable, IntrinsicBound.Min, IntrinsicAxis.Height, 2);
        // Min and max height use identical constraints and differ only in the adapter's bound.
        long constraints = ConstraintsSupport.create(0, width, 0, 0, 13);
        return measure(new IntrinsicsScope(receiver, receiver.getLayoutDirection()), layoutHeight,
                constraints).getHeight();
    }

    default int minIntrinsicWidth(IntrinsicMeasureContext receiver, MeasurableItem measurable, int height) {
        IntrinsicMeasurableAdapter layoutWidth =
                new IntrinsicMeasurableAdapter(measurable, IntrinsicBound.Min, IntrinsicAxis.Width, 2);
        // Width queries place the given height in the fourth position instead of passing width
        // second.
        long constraints = ConstraintsSupport.create(0, 0, 0, height, 7);
        return measure(new IntrinsicsScope(receiver, receiver.getLayoutDirection()), layoutWidth,
                constraints).getWidth();
    }

    default int maxIntrinsicWidth(IntrinsicMeasureContext receiver, MeasurableItem measurable, int height) {
        IntrinsicMeasurableAdapter layoutWidth =
                new IntrinsicMeasurableAdapter(measurable, IntrinsicBound.Max, IntrinsicAxis.Width, 2);
        long constraints = ConstraintsSupport.create(0, 0, 0, height, 7);
        return measure(new IntrinsicsScope(receiver, receiver.getLayoutDirection()), layoutWidth,
                constraints).getWidth();
    }

    default int maxIntrinsicHeight(IntrinsicMeasureContext receiver, MeasurableItem measurable, int width) {
        IntrinsicMeasurableAdapter layoutHeight =
                new IntrinsicMeasurableAdapter(measurable, IntrinsicBound.Max, IntrinsicAxis.Height, 2);
        long constraints = ConstraintsSupport.create(0, width, 0, 0, 13);
        return measure(new IntrinsicsScope(receiver, receiver.getLayoutDirection()), layoutHeight,
                constraints).getHeight();
    }

    /**
     * The one method implementers must provide; every intrinsic default above routes through it.
     */
    MeasureOutcome measure(MeasureContext receiver, MeasurableItem measurable, long constraints);
}
