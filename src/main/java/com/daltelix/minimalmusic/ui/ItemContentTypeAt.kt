package com.daltelix.minimalmusic.ui

// Maps a lazy-list index to the content type of the item at that index.
internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Reads the item first, so an index outside items throws before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
