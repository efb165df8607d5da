/*
 * Loads a recommended track list by trying the hot chart playlist first and, if that yields fewer
 * than MINIMUM_CHART_TRACKS tracks, falling back to daily query searches plus bundled tracks. load
 * fetches the chart and returns a chart selection when the count is enough. Otherwise it runs the
 * day's queries in parallel batches, merges the successful results and passes them to
 * RecommendationPolicy for selection. The bundled tracks then top up the list, and the result
 * reports failed queries and which fallbacks applied.
 */
package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.model.SearchType
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** 先取热歌榜；歌曲不足时改用按日轮换的搜索推荐，并以安装包内置歌曲补足。 */
class NetworkRecommendationEngine(
    private val sourceRegistry: SourceRegistry,
    private val bundledFallbackTracks: List<MusicTrack> = emptyList(),
) {
    suspend fun load(refreshRound: Int = 0): RecommendationLoadResult = coroutineScope {
        // Any exception from the lookup or fetch becomes an empty list, so a failed chart takes
        // the search path just like a short one.
        val chartTracks = runCatching {
            sourceRegistry.source("gdstudio_netease")
                ?.playlistTracks(HOT_CHART_PLAYLIST)
                .orEmpty()
        }.getOrDefault(emptyList())
        if (chartTracks.size >= MINIMUM_CHART_TRACKS) {
            return@coroutineScope RecommendationLoadResult(
                tracks = RecommendationPolicy.selectChartTracks(chartTracks, refreshRound),
                failedQueryCount = 0,
                usedSearchFallback = false,
                usedBundledFallback = false,
            )
        }

        // The epoch day in the device's time zone is the dayKey passed to both query choice and
        // track selection.
        val dayKey = LocalDate.now(ZoneId.systemDefault()).toEpochDay()
        val queries = RecommendationPolicy.queriesFor(dayKey, refreshRound)
        // 每批最多 MAX_PARALLEL_QUERIES 个查询并行执行，批与批之间依次等待。
        val batches = queries.chunked(MAX_PARALLEL_QUERIES).flatMap { currentQueries ->
            currentQueries.map { query ->
                async {
                    runCatching {
                        // 推荐只取歌曲。
                        sourceRegistry.searchOnline(query, setOf(SearchType.TRACK)).tracks
                    }
                }
            }.awaitAll()
        }
        val networkTracks = RecommendationPolicy.selectTracks(
            candidates = batches.flatMap { batch -> batch.getOrDefault(emptyList()) },
            dayKey = dayKey,
            refreshRound = refreshRound,
        )
        val tracks = RecommendationPolicy.fillWithBundledFallback(
            networkTracks = networkTracks,
            bundledTracks = bundledFallbackTracks,
            refreshRound = refreshRound,
        )
        // failedQueryCount counts searches that threw, and usedBundledFallback is true only when
        // filling added tracks beyond the network result.
        RecommendationLoadResult(
            tracks = tracks,
            failedQueryCount = batches.count { it.isFailure },
            usedSearchFallback = true,
            usedBundledFallback = tracks.size > networkTracks.size,
        )
    }

    private companion object {
        /**
         * For example, 10 queries are chunked into batches of 4, 4 and 2.
         */
        const val MAX_PARALLEL_QUERIES = 4
        const val MINIMUM_CHART_TRACKS = 30
        // 首选的推荐来源；歌曲少于 MINIMUM_CHART_TRACKS 首时改用搜索推荐。
        val HOT_CHART_PLAYLIST = MusicPlaylist(
            id = "gdstudio_netease:playlist:3778678",
            name = "热歌榜",
            sourceId = "gdstudio_netease",
            sourcePlaylistId = "3778678",
        )
    }
}
