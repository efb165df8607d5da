package unnamed

class CursorWidthCache private constructor(
    private val source: Any
) {
    private var cachedWidth: Float = 0f
    private var cachedKey: Int = -1

    constructor(layout: TextLineLayout) : this(layout as Any)

    constructor(index: Int, provider: DeltaProvider) : this(provider) {
        cachedKey = index
    }

    fun measureCached(index: Int, edge: Boolean, store: Boolean, primary: Boolean): Float {
        val layout = source as TextLineLayout
        // atLineEdge is only computed for edge lookups; otherwise it is false.
        val atLineEdge = if (edge) {
            val line = ArrayUtils.lineForOffset(layout.textLayout, index, edge)
            index == layout.textLayout.getLineStart(line) || index == layout.lineEnd(line)
        } else false

        // The offset and both flags are packed into one key for the single cached slot.
        val key = index * 4 + (if (primary) if (atLineEdge) 0 else 1 else if (atLineEdge) 2 else 3)
        // There is one slot, so any other key recomputes.
        if (cachedKey == key) return cachedWidth
        val value = if (primary) layout.primaryPosition(index, edge) else layout.secondaryPosition(index, edge)
        // With store false, the fresh value is returned and the cached slot stays as it was.
        if (store) {
            cachedKey = key
            cachedWidth = value
        }
        return value
    }

    suspend fun accumulateWidth(delta: Float) {
        val range = (source as DeltaProvider).provide(delta)
        // This changes the width but not the key, so a later hit on that key returns the adjusted
        // value.
        cachedWidth += (range as Number).toFloat()
    }
}
