/*
 * Turns tracks into playable sources through match providers looked up by id. A metadata-seed
 * track is first matched to a real track by a seed search, and the match is kept in seedCache.
 * findBestMatch searches the seed match, the track and cached candidates within a time limit, then
 * publishes the winner in results.
 */
package unnamed

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Resolves tracks across the available match providers.
 */
class TrackResolver(
    candidates: List<MatchProvider>,
    selectedIds: Set<String>?,
    val provider: SourceProvider
) {
    val sources: Map<String, MatchProvider> = candidates.associateBy { it.getId() }
    val readyIds: Set<String> = candidates.filter { it.isReady() }.map { it.getId() }.toSet()
    /**
     * Keeps only selected ids that are ready, else all ready ids; selected {a,x} with ready {a,b}
     * gives {a}, while {x} or null gives {a,b}.
     */
    val enabledSourceIds = MutableStateFlow(selectedIds?.intersect(readyIds)?.takeIf { it.isNotEmpty() } ?: readyIds)
    val results: MutableStateFlow<Map<String, PlaybackSource>> = MutableStateFlow(emptyMap())

    // 按标题与歌手缓存的跨源候选
    val trackCache = ConcurrentHashMap<String, List<TrackInfo>>()
    // 元数据种子曲目的匹配缓存
    val seedCache = ConcurrentHashMap<String, TrackInfo>()

    suspend fun resolveTrack(track: TrackInfo): ResolvedStream? {
        val resolved: TrackInfo? = when {
            track.sourceId == "metadata_seed" -> {
                seedCache[track.id] ?: run {
                    val context = SearchContext(this)
                    val matches = listOf(SeedRequest(track.title, track.artists))
                    val results = coroutineScope(SeedSearch(matches, context))
                    // Only a found match is cached, so a seed with no match is searched again on
                    // the next call.
                    results.firstOrNull()?.also { seedCache[track.id] = it }
                }
            }
            else -> track
        } ?: return null

        // Null when no provider is registered for the resolved source id.
        val provider = sources[resolved.sourceId] ?: return null
        return provider.resolve(resolved)
    }

    suspend fun findBestMatch(track: TrackInfo, options: SearchOptions): PlaybackSource? {
        val seedTrack = seedCache[track.id]
        // A cached seed match is queried before the track itself; listOfNotNull drops it when
        // absent.
        val trackQueries = listOfNotNull(seedTrack, track)
        val candidatesFromCache = trackCache[buildKey(track)]

        val queries = trackQueries + (candidatesFromCache ?: emptyList())

        // 超时后使用收集过程中记下的备选结果
        val fallback = Ref.ObjectRef<PlaybackSource?>()
        val candidateFlow = channelFlow(CandidateSearch(this, queries, track, options))
        // After 18 seconds without a result, the fallback recorded during collection is used; with
        // none, the user is notified and null returned.
        val loadResult = withTimeoutOrNull(18000L, SourceCollector(candidateFlow, fallback))
            ?: fallback.element
            ?: run {
                UserNotice.show("未找到完整无损或320kbps音频，请换一首或稍后重试")
                return null
            }

        // Replaces the whole map, so only the latest track's source is kept.
        results.value = Collections.singletonMap(track.id, loadResult)
        return loadResult
    }

    companion object {
        fun buildKey(track: TrackInfo): String {
            return "${TextNormalizer.normalize(track.title)}|${TextNormalizer.normalize(track.artists)}"
        }

        fun isSameTrack(first: TrackInfo, second: TrackInfo): Boolean {
            if (!ba2.D(first, second)) return false
            val duration = first.durationMs
            val otherDuration = second.durationMs
            if (duration != null && otherDuration != null) {
                // The tolerance is 3.5% of the first duration, at least 4 s: 200000 ms allows 7000
                // ms, 60000 ms allows 4000 ms.
                val bufferMs = kotlin.math.max(4000L, duration * 35L / 1000L)
                if (kotlin.math.abs(duration - otherDuration) > bufferMs) return false
            }
            val versionKeywords = listOf("live", "现场", "伴奏", "remix", "翻唱", "重制", "重生", "dj", "伴唱", "纯音乐", "cover", "acoustic", "片段", "合唱", "重录", "remaster")
            // Each version keyword must appear in both titles or in neither, ignoring case.
            for (kw in versionKeywords) {
                if (first.title.contains(kw, true) != second.title.contains(kw, true)) return false
            }
            return true
        }
    }
}
