/*
 * Forwards stored context to a sample sink when invoked as an object consumer. It captures a
 * holder, a track source, a renderer factory and an index at construction. On each accept call it
 * reads the holder's current track source and track, then hands all five values to the sink in one
 * consume call.
 */
package unnamed;

/** Passes the holder's values and the captured arguments to a {@link SampleSink}. */
public final class BindingConsumer implements ObjectConsumer {

    public final ContextHolder holder;
    public final TrackSource source;
    public final RendererFactory renderer;
    public final int index;

    public BindingConsumer(
            ContextHolder holder,
            TrackSource source,
            RendererFactory renderer,
            int index
    ) {
        this.holder = holder;
        this.source = source;
        this.renderer = renderer;
        this.index = index;
    }

    @Override
    public final void accept(Object object) {
        // The argument must be a SampleSink and holder.track a TrackItem, otherwise these casts
        // throw ClassCastException. The holder's fields are read at call time, so later changes to
        // them show up in the next call.
        SampleSink sampleSink = (SampleSink) object;
        ContextHolder holder = this.holder;
        sampleSink.consume(
                holder.trackSource,
                (TrackItem) holder.track,
                source,
                renderer,
                index
        );
    }
}
