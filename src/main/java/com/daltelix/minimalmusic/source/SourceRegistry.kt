/*
 * Searches all registered music sources, or only the network ones, in parallel and merges their
 * results into one page. A source that fails becomes a warning while the others still contribute,
 * and the search throws only when none succeeds. Merged lists keep the first item seen, in source
 * order.
 */
package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.SearchPage
import com.daltelix.minimalmusic.model.SearchType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class SourceRegistry(
    sources: List<MusicSource>,
) {
    /**
     * associateBy keeps the last source for a repeated id.
     */
    private val sourcesById = sources.associateBy { it.id }

    fun source(id: String): MusicSource? = sourcesById[id]

    suspend fun search(query: String, types: Set<SearchType> = setOf(SearchType.ALL)): SearchPage =
        searchSources(sourcesById.values, query, types)

    suspend fun searchOnline(query: String, types: Set<SearchType> = setOf(SearchType.ALL)): SearchPage =
        searchSources(sourcesById.values.filter { it.isNetworkSource }, query, types)

    private suspend fun searchSources(
        sources: Collection<MusicSource>,
        query: String,
        types: Set<SearchType>,
    ): SearchPage = coroutineScope {
        // A blank query returns an empty page without calling any source.
        if (query.isBlank()) return@coroutineScope SearchPage()
        val results = sources.map { source ->
            async {
                // runCatching keeps one source's exception from cancelling the sibling searches.
                source to runCatching { source.search(query.trim(), types) }
            }
        }.awaitAll()

        val successful = results.mapNotNull { (_, result) -> result.getOrNull() }
        if (successful.isEmpty()) {
            val failures = results.joinToString("；") { (source, result) ->
                "${source.displayName}：${result.exceptionOrNull()?.message ?: "未知错误"}"
            }
            // This is also thrown when the source collection is empty, since nothing succeeded.
            error("所有音源均搜索失败。$failures")
        }
        val failedWarnings = results.mapNotNull { (source, result) ->
            if (result.isFailure) "${source.displayName}暂时不可用" else null
        }

        SearchPage(
            tracks = successful.flatMap { it.tracks }.distinctBy { normalizeIdentity(it.title) + "|" + normalizeIdentity(it.artists) },
            artists = successful.flatMap { it.artists }.distinctBy { it.id },
            albums = successful.flatMap { it.albums }.distinctBy { it.id },
            playlists = successful.flatMap { it.playlists }.distinctBy { it.id },
            warnings = successful.flatMap { it.warnings } + failedWarnings,
        )
    }

    /**
     * Lowercases and keeps only letters and digits, so "Hello, World!" becomes "helloworld".
     */
    private fun normalizeIdentity(value: String): String =
        value.lowercase().filter { it.isLetterOrDigit() }
}
