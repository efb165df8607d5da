/*
 * Exercises GdStudioMusicSource for the NETEASE catalog, with JOOX as its other catalog, against
 * MusicApiStub. The tests cover search, audio per quality preference, falling back to the other
 * catalog, lyrics, and feeding NetworkRecommendationEngine. The server starts when the test class
 * is instantiated, and start() sets the endpoint system property. Most tests first find one track
 * through the track() helper and then pass it to the method under test.
 */
package com.daltelix.minimalmusic.source.gdstudio

import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.MinimalMusicApplication
import com.daltelix.minimalmusic.model.AudioCodec
import com.daltelix.minimalmusic.model.AudioQualityPreference
import com.daltelix.minimalmusic.model.SearchType
import com.daltelix.minimalmusic.source.NetworkRecommendationEngine
import com.daltelix.minimalmusic.source.SourceRegistry
import com.daltelix.minimalmusic.stubs.MusicApiStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** GdStudioMusicSource against the API stub, as AppContainer builds it. */
@RunWith(RobolectricTestRunner::class)
class GdStudioMusicSourceTest {
    /**
     * start() returns the /api.php URL. A later call in the same class loader reuses the server
     * that is already running.
     */
    private val endpoint = MusicApiStub.start()
    /**
     * JOOX is the catalog that the failed-link test falls back to. The 1 ms retry delay keeps the
     * retried empty search in the first test quick.
     */
    private val netease = GdStudioMusicSource(GdStudioCatalog.NETEASE, listOf(GdStudioCatalog.JOOX), emptySearchRetryDelayMs = 1)

    /**
     * single() throws unless the search gives exactly one track, so each query must narrow the
     * data to one match.
     */
    private suspend fun track(query: String) = netease.search(query, setOf(SearchType.TRACK), null).tracks.single()

    @Test
    fun searchMatchesEveryWordAndFillsTracksArtistsAlbums() = runBlocking {
        val page = netease.search("晴天 周杰伦", setOf(SearchType.ALL), null)
        assertEquals(listOf("晴天" to "周杰伦"), page.tracks.map { it.title to it.artists })
        assertEquals(listOf("周杰伦"), page.artists.map { it.name })
        assertEquals(listOf("周杰伦精选"), page.albums.map { it.title })
        // Artwork is expected on the pic type of the same endpoint that start() returned.
        assertTrue(page.tracks.single().artworkUri!!.startsWith("$endpoint?types=pic"))
        // No match: the empty answer is retried, then the search fails.
        val failure = runCatching { netease.search("晴天 不存在", setOf(SearchType.ALL), null) }.exceptionOrNull()
        assertEquals("网易曲库连续返回空搜索结果", failure?.message)
    }

    @Test
    fun audioResolvesPerQualityToVerifiedCompleteFiles() = runBlocking {
        val track = track("灯塔 山岚")
        val highest = netease.resolveAudio(track, AudioQualityPreference.HIGHEST_AVAILABLE).single()
        val compatible = netease.resolveAudio(track, AudioQualityPreference.COMPATIBILITY).single()
        // The server names its files /audio/<source>/<id>/<br>.wav. These checks therefore mean
        // the highest preference got the 999 file and compatibility got the 320 file.
        assertTrue(highest.url.endsWith("/audio/netease/1901101/999.wav"))
        assertTrue(compatible.url.endsWith("/audio/netease/1901101/320.wav"))
        assertEquals(AudioCodec.WAV, compatible.codec)
        // The reported length must reach MINIMUM_COMPLETE_AUDIO_BYTES, the bound this code uses
        // for a complete file.
        assertTrue(compatible.contentLengthBytes!! >= GdStudioJson.MINIMUM_COMPLETE_AUDIO_BYTES)
    }

    @Test
    fun failedDirectLinkResolvesFromTheOtherCatalog() = runBlocking {
        val candidate = netease.resolveAudio(track("特别的人")).single()
        // The candidate is expected from the JOOX catalog given at construction, not from NETEASE.
        assertEquals("gdstudio_joox", candidate.sourceId)
        assertTrue(candidate.url.endsWith("/audio/joox/jx1001/999.wav"))
    }

    @Test
    fun lyricsCarryTranslationsOrAreAbsent() = runBlocking {
        val lines = netease.lyrics(track("LEMONADE aespa"))!!.lines
        assertEquals("Morning light on the window sill" to "晨光落在窗台上", lines.first().text to lines.first().translation)
        // A track without lyric text in the data is expected to give null rather than an empty
        // lyric.
        assertNull(netease.lyrics(track("Salt and Sea")))
    }

    @Test
    fun hotChartServesTheRecommendations() = runBlocking {
        // The registry holds only this source. Thirty-two tracks with no search fallback means the
        // hot chart alone supplied them.
        val result = NetworkRecommendationEngine(SourceRegistry(listOf(netease))).load()
        assertFalse(result.usedSearchFallback)
        assertEquals(32, result.tracks.size)
    }

    @Test
    fun withoutTheChartSearchesFillUpFromTheBundledTracks() = runBlocking {
        // JOOX alone has no other catalog. The test expects the engine to fall back to searches,
        // some of which fail, and then to the bundled tracks.
        val joox = GdStudioMusicSource(GdStudioCatalog.JOOX, emptySearchRetryDelayMs = 1)
        // The list comes from the application's own container, so the check uses the same tracks
        // the app bundles.
        val bundled = ApplicationProvider.getApplicationContext<MinimalMusicApplication>().container.value.bundledRecommendationTracks
        val result = NetworkRecommendationEngine(SourceRegistry(listOf(joox)), bundled).load()
        assertTrue(result.usedSearchFallback && result.usedBundledFallback && result.failedQueryCount > 0)
        assertTrue(result.tracks.any { it.sourceId == "gdstudio_joox" })
        // isNotEmpty guards containsAll, which would hold trivially for an empty list.
        assertTrue(result.tracks.containsAll(bundled) && bundled.isNotEmpty())
    }
}
