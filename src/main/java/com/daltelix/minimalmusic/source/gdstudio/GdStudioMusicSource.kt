/*
 * Implements the music source on top of one remote HTTP API that is driven entirely by query
 * parameters. Search, lyrics, playlist and audio requests each build a URL with apiUrl, fetch text
 * through the client on the IO dispatcher and pass it to GdStudioJson for parsing. Audio
 * resolution first tries the track's own id. If that fails, it searches the primary and fallback
 * catalogs by title and tries the best-matching recordings, verifying each audio link before
 * returning it. Every failure along the way is collected so the final exception can carry the last
 * cause.
 */
package com.daltelix.minimalmusic.source.gdstudio

import com.daltelix.minimalmusic.model.AudioCandidate
import com.daltelix.minimalmusic.model.AudioQualityPreference
import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.model.SearchPage
import com.daltelix.minimalmusic.model.SearchType
import com.daltelix.minimalmusic.model.TrackLyrics
import com.daltelix.minimalmusic.source.MusicSource
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * emptySearchMaxAttempts is treated as at least 1 and the retry delay as at least 0, so zero or
 * negative values still give one search with no waiting.
 */
internal class GdStudioMusicSource(
    private val catalog: GdStudioCatalog = GdStudioCatalog.NETEASE,
    private val fallbackCatalogs: List<GdStudioCatalog> = emptyList(),
    private val client: GdStudioClient = GdStudioHttpClient(),
    private val emptySearchMaxAttempts: Int = EMPTY_SEARCH_MAX_ATTEMPTS,
    private val emptySearchRetryDelayMs: Long = EMPTY_SEARCH_RETRY_DELAY_MS,
) : MusicSource {
    /**
     * resolveAudio, lyrics and playlistTracks compare against this id and throw
     * IllegalArgumentException for items from another source.
     */
    override val id: String = catalog.sourceId
    override val displayName: String = catalog.label

    override suspend fun search(
        query: String,
        types: Set<SearchType>,
        pageToken: String?,
    ): SearchPage = withContext(Dispatchers.IO) {
        // A null token means the first page, "1". The token is sent unchanged as the "pages"
        // parameter.
        searchCatalog(
            targetCatalog = catalog,
            query = query,
            types = types,
            count = SEARCH_RESULT_COUNT,
            pageToken = pageToken ?: "1",
        )
    }

    override suspend fun resolveAudio(
        track: MusicTrack,
        preference: AudioQualityPreference,
    ): List<AudioCandidate> = withContext(Dispatchers.IO) {
        require(track.sourceId == id) { "歌曲不属于${catalog.label}" }
        val failures = mutableListOf<Throwable>()
        try {
            // On success the result is a one-element list built from the track's own id in the
            // primary catalog.
            return@withContext listOf(resolveCandidate(track.sourceTrackId, preference, catalog))
        } catch (failure: Exception) {
            failures.add(failure)
        }

        // The direct link failed: look the song up again in every catalog and try the matches.
        val recoveryCandidates = mutableListOf<Pair<GdStudioCatalog, MusicTrack>>()
        (listOf(catalog) + fallbackCatalogs).forEach { targetCatalog ->
            listOf("${track.title} ${track.artists}", track.title).forEach { query ->
                runCatching {
                    // Each catalog is searched twice, first with "title artists" and then with the
                    // title alone, so the primary catalog plus two fallbacks means six searches. A
                    // failed or persistently empty search is only recorded and does not stop the
                    // others.
                    searchCatalog(targetCatalog, query, setOf(SearchType.TRACK), FALLBACK_RESULT_COUNT, "1")
                        .tracks
                        .map { targetCatalog to it }
                }
                    .onFailure { failures.add(it) }
                    .onSuccess(recoveryCandidates::addAll)
            }
        }
        // Only same-title matches are kept, and better metadata matches are ranked first. The sort
        // is stable, so ties keep search order. distinctBy keeps the first, highest-ranked copy of
        // each catalog:id pair. The original id in the primary catalog is dropped because it has
        // already failed. take(4) caps the total at five resolution attempts including the direct
        // one.
        recoveryCandidates
            .filter { (_, candidate) -> GdStudioMatching.sameTitle(track, candidate) }
            .sortedByDescending { (_, candidate) -> GdStudioMatching.sameRecordingMetadata(track, candidate) }
            .distinctBy { (sourceCatalog, candidate) -> "${sourceCatalog.sourceId}:${candidate.sourceTrackId}" }
            .filterNot { (sourceCatalog, candidate) ->
                sourceCatalog == catalog && candidate.sourceTrackId == track.sourceTrackId
            }
            .take(MAX_RESOLUTION_ATTEMPTS - 1)
            .forEach { (targetCatalog, candidate) ->
                try {
                    // The first candidate that resolves and verifies wins, and the remaining
                    // candidates are never tried.
                    return@withContext listOf(resolveCandidate(candidate.sourceTrackId, preference, targetCatalog))
                } catch (failure: Exception) {
                    failures.add(failure)
                }
            }
        // The message comes from the last failure, usually the last candidate tried, and falls
        // back to a fixed text only when nothing was recorded.
        throw IOException(failures.lastOrNull()?.message ?: "没有找到可用的完整歌曲音频", failures.lastOrNull())
    }

    override suspend fun lyrics(track: MusicTrack): TrackLyrics? = withContext(Dispatchers.IO) {
        require(track.sourceId == id) { "歌曲不属于${catalog.label}" }
        val raw = client.getText(
            apiUrl(
                "types" to "lyric",
                "source" to catalog.apiName,
                "id" to track.sourceTrackId,
            ),
        )
        GdStudioJson.parseLyrics(raw)
    }

    override suspend fun playlistTracks(playlist: MusicPlaylist): List<MusicTrack> = withContext(Dispatchers.IO) {
        require(playlist.sourceId == id) { "歌单不属于${catalog.label}" }
        val raw = client.getText(
            apiUrl(
                "types" to "playlist",
                "source" to catalog.apiName,
                "id" to playlist.sourcePlaylistId,
            ),
        )
        GdStudioJson.parsePlaylist(raw, catalog)
    }

    private fun resolveCandidate(
        trackId: String,
        preference: AudioQualityPreference,
        targetCatalog: GdStudioCatalog,
    ): AudioCandidate {
        // Maps the preference to the bitrate string sent as the "br" parameter.
        val bitrate = when (preference) {
            AudioQualityPreference.HIGHEST_AVAILABLE -> "999"
            AudioQualityPreference.COMPATIBILITY -> "320"
            AudioQualityPreference.DATA_SAVER -> "128"
        }
        val raw = client.getText(
            apiUrl(
                "types" to "url",
                "source" to targetCatalog.apiName,
                "id" to trackId,
                "br" to bitrate,
            ),
        )
        val candidate = GdStudioJson.parseAudio(raw, targetCatalog.sourceId)
        // Verification runs before returning, so a link that fails it throws here and resolveAudio
        // moves on to the next candidate.
        client.verifyAudio(candidate.url, candidate.contentLengthBytes)
        return candidate
    }

    // Empty results are retried with a growing delay before giving up.
    private suspend fun searchCatalog(
        targetCatalog: GdStudioCatalog,
        query: String,
        types: Set<SearchType>,
        count: Int,
        pageToken: String,
    ): SearchPage {
        var lastPage = SearchPage()
        repeat(emptySearchMaxAttempts.coerceAtLeast(1)) { attempt ->
            val raw = client.getText(
                apiUrl(
                    "types" to "search",
                    "source" to targetCatalog.apiName,
                    "name" to query,
                    "count" to count.toString(),
                    "pages" to pageToken,
                ),
            )
            lastPage = GdStudioJson.parseSearch(raw, types, targetCatalog)
            // Emptiness is judged on the raw response, not the parsed page. A response whose items
            // are all of unrequested types therefore returns an empty page without a retry.
            if (GdStudioJson.hasSearchItems(raw)) return lastPage
            if (attempt < emptySearchMaxAttempts - 1) {
                // With the defaults of 3 attempts and 350 ms, it waits 350 ms after the first
                // empty reply and 700 ms after the second, then throws right after the third.
                delay(emptySearchRetryDelayMs.coerceAtLeast(0L) * (attempt + 1))
            }
        }
        throw IOException("${targetCatalog.label}连续返回空搜索结果")
    }

    /**
     * Parameters keep their given order. Only values are URL-encoded as UTF-8; names are appended
     * as written.
     */
    private fun apiUrl(vararg parameters: Pair<String, String>): String = buildString {
        append(API_ENDPOINT)
        append('?')
        parameters.forEachIndexed { index, (name, value) ->
            if (index > 0) append('&')
            append(name)
            append('=')
            append(URLEncoder.encode(value, StandardCharsets.UTF_8.name()))
        }
    }

    companion object {
        const val SOURCE_ID = "gdstudio_netease"
        const val JOOX_SOURCE_ID = "gdstudio_joox"
        const val CATALOG_SOURCE = "netease"
        /**
         * Because this is a getter, the system property is read on every request, so changing it
         * takes effect on the next URL built.
         */
        val API_ENDPOINT: String
            get() = System.getProperty("minimalmusic.api.endpoint", "https://music-api.gdstudio.xyz/api.php")
        /**
         * The normal search page size; recovery searches in resolveAudio use FALLBACK_RESULT_COUNT
         * instead.
         */
        private const val SEARCH_RESULT_COUNT = 30
        private const val FALLBACK_RESULT_COUNT = 20
        private const val MAX_RESOLUTION_ATTEMPTS = 5
        private const val EMPTY_SEARCH_MAX_ATTEMPTS = 3
        private const val EMPTY_SEARCH_RETRY_DELAY_MS = 350L
    }
}
