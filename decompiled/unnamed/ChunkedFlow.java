/*
 * Flow over a ChunkSource whose collect wraps the downstream collector, together with this flow,
 * in a ChunkCollector run by CoroutineRunner; copyWith rebuilds it with a new context, size and
 * listener while keeping source and config.
 */
package unnamed;

public final class ChunkedFlow extends ChunkedFlowBase {
    public final ChunkSource source;

    public ChunkedFlow(ChunkSource source, ChunkConfig config, CoroutineContextKey context, int size, ChunkListener lane) {
        super(config, context, size, lane);
        this.source = source;
    }

    @Override
    public ChunkedFlowCopy copyWith(CoroutineContextKey context, int size, ChunkListener lane) {
        return new ChunkedFlow(this.source, this.config, context, size, lane);
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        ChunkCollector chunkCollector = new ChunkCollector(this, collector, null);
        Object res = CoroutineRunner.execute(chunkCollector, continuation);
        // The suspension marker passes through so the caller suspends; any other outcome completes
        // with Unit.
        return res == CoroutineSingletons.COROUTINE_SUSPENDED ? res : Unit.INSTANCE;
    }
}
