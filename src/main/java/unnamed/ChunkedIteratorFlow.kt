/*
 * Drains the iterator once, filling a buffer and yielding it whenever it reaches chunkSize, then
 * yielding any remainder. An empty iterator yields nothing.
 */
package unnamed

// Yields the iterator's items as lists of 80, the last one possibly shorter.
internal class ChunkedIteratorFlow<T>(
    private val iterator: Iterator<T>,
) {
    suspend fun SequenceScope<List<T>>.collect() {
        val chunkSize = 80
        val gap = 0
        var buffer = ArrayList<T>(chunkSize)
        var skip = 0
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (skip > 0) {
                skip--
                continue
            }
            buffer.add(item)
            if (buffer.size == chunkSize) {
                yield(buffer)
                // A new list is made after each yield because the yielded one now belongs to the
                // consumer. With gap 0, no items are ever skipped.
                buffer = ArrayList(chunkSize)
                skip = gap
            }
        }
        if (buffer.isNotEmpty()) {
            yield(buffer)
        }
    }
}
