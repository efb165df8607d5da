/*
 * Builds search queries from two fixed seed lists and trims fetched tracks to a list of at most
 * 40. The day key and refresh round set the rotation offsets and the shuffle seed, so the same
 * inputs always give the same output. Each selection step drops duplicates whose title and artists
 * match once lowercased and stripped to letters and digits.
 */
package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.MusicTrack
import kotlin.random.Random

/** Stable query rotation and deterministic recommendation curation. */
object RecommendationPolicy {
    const val TARGET_COUNT = 40
    private const val TITLE_QUERY_COUNT = 6
    private const val ARTIST_QUERY_COUNT = 4
    private const val MAX_PER_PRIMARY_ARTIST = 4

    fun queriesFor(dayKey: Long, refreshRound: Int): List<String> {
        // floorMod keeps negative keys in range; for example, day 0 and round 1 give offset 7 of
        // 13, so the titles start at the eighth seed.
        val titleOffset = floorMod(dayKey + refreshRound * 7L, chartTitleSeeds.size)
        val artistOffset = floorMod(dayKey * 3L + refreshRound * 5L, popularArtistSeeds.size)
        return chartTitleSeeds.rotated(titleOffset).take(TITLE_QUERY_COUNT) +
                popularArtistSeeds.rotated(artistOffset).take(ARTIST_QUERY_COUNT)
    }

    fun selectChartTracks(candidates: List<MusicTrack>, refreshRound: Int): List<MusicTrack> {
        val unique = candidates.distinctBy { "${it.title.normalized()}|${it.artists.normalized()}" }
        if (unique.size <= TARGET_COUNT) return unique
        // Each round moves 40 further along the list, wrapping around: with 50 unique tracks,
        // round 1 gives offset 40, which takes items 40 to 49 and then 0 to 29.
        val offset = Math.floorMod(refreshRound * TARGET_COUNT, unique.size)
        return unique.rotated(offset).take(TARGET_COUNT)
    }

    fun selectTracks(
        candidates: List<MusicTrack>,
        dayKey: Long,
        refreshRound: Int,
    ): List<MusicTrack> {
        val unique = candidates
            .distinctBy { "${it.title.normalized()}|${it.artists.normalized()}" }
            .shuffled(Random(dayKey xor (refreshRound.toLong() shl 32)))
        val selected = mutableListOf<MusicTrack>()
        val artistCounts = mutableMapOf<String, Int>()
        unique.forEach { track ->
            val key = track.artists.substringBefore('/').substringBefore(',').normalized()
            if (artistCounts.getOrDefault(key, 0) < MAX_PER_PRIMARY_ARTIST) {
                selected += track
                artistCounts[key] = artistCounts.getOrDefault(key, 0) + 1
            }
            if (selected.size == TARGET_COUNT) return selected
        }
        // Fills the remaining places, matched by id, with tracks the artist cap skipped, so the
        // cap gives way only when there are too few other tracks.
        unique.forEach { track ->
            if (selected.none { it.id == track.id }) selected += track
            if (selected.size == TARGET_COUNT) return selected
        }
        return selected
    }

    fun fillWithBundledFallback(
        networkTracks: List<MusicTrack>,
        bundledTracks: List<MusicTrack>,
        refreshRound: Int,
    ): List<MusicTrack> =
        (networkTracks + bundledTracks.takeIf(List<MusicTrack>::isNotEmpty)
            ?.rotated(Math.floorMod(refreshRound * TARGET_COUNT, bundledTracks.size))
            .orEmpty())
            .distinctBy { "${it.title.normalized()}|${it.artists.normalized()}" }
            .take(TARGET_COUNT)

    private fun String.normalized(): String = lowercase().filter { it.isLetterOrDigit() }

    private fun <T> List<T>.rotated(offset: Int): List<T> = drop(offset) + take(offset)

    private fun floorMod(value: Long, divisor: Int): Int = Math.floorMod(value, divisor.toLong()).toInt()

    private val chartTitleSeeds = listOf(
        "晴天 周杰伦",
        "搁浅 周杰伦",
        "LEMONADE aespa",
        "玻璃 Gareth.T",
        "七里香 周杰伦",
        "爱错 王力宏",
        "我怀念的 孙燕姿",
        "那天下雨了 周杰伦",
        "花海 周杰伦",
        "明明就 周杰伦",
        "特别的人 方大同",
        "hate that i made you love me Ariana Grande",
        "爱在西元前 周杰伦",
    )
    private val popularArtistSeeds = listOf(
        "周杰伦",
        "陈奕迅",
        "林俊杰",
        "邓紫棋",
        "孙燕姿",
        "王力宏",
        "方大同",
        "莫文蔚",
        "陶喆",
        "五月天",
        "Taylor Swift",
        "Olivia Rodrigo",
        "aespa",
        "Gareth.T",
    )
}
