package unnamed

class CursorWidthCache private constructor(
    private val heightTracker: Any
) {
    private var cachedWidth: Float = 0f
    private var cachedIndex: Int = -1

    constructor(layout: TextLineLayout) : this(layout as Any)

    constructor(index: Int, provider: DeltaProvider) : this(provider) {
        cachedIndex = index
    }

    fun measureCached(index: Int, edge: Boolean, store: Boolean, primary: Boolean): Float {
        val layout = heightTracker as TextLineLayout
        // Row is only computed for edge lookups; otherwise it is false.
        val row = if (edge) {
            val line = ArrayUtils.lineForOffset(layout.textLayout, index, edge)
            index == layout.textLayout.getLineStart(line) || index == layout.lineEnd(line)
        } else false

        // The offset and both flags are packed into one key for the single cached slot.
        val key = index * 4 + (if (primary) if (row) 0 else 1 else if (row) 2 else 3)
        // There is one slot, so any other key recomputes.
        if (cachedIndex == key) return cachedWidth
        val value = if (primary) layout.primaryPosition(index, edge) else layout.secondaryPosition(index, edge)
        // With store false, the fresh value is returned and the cached slot stays as it was.
        if (store) {
            cachedIndex = key
            cachedWidth = value
        }
        return value
    }

    suspend fun accumulateWidth(delta: Float) {
        val range = (heightTracker as DeltaProvider).provide(delta)
        // This changes the width but not the key, so a later hit on that key returns the adjusted
        // value.
        cachedWidth += (range as Number).toFloat()
    }
}
