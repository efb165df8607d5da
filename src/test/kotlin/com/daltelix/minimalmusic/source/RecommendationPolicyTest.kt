/*
 * Checks the pure selection rules behind recommendations: which search queries a day and round
 * produce, and how chart, search and bundled track lists are deduplicated, capped and paged to 40.
 */
package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.MusicTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecommendationPolicyTest {
    /**
     * Track n gets its own artist An unless one is given.
     */
    private fun track(n: Int, artist: String = "A$n") =
        MusicTrack(id = "t$n", title = "Song $n", artists = artist, sourceId = "s", sourceTrackId = "$n")

    @Test
    fun queriesRotateByDayAndRound() {
        val today = RecommendationPolicy.queriesFor(20, 0)
        assertEquals(10, today.size)
        // The same day and round always give the same queries.
        assertEquals(today, RecommendationPolicy.queriesFor(20, 0))
        assertNotEquals(today, RecommendationPolicy.queriesFor(20, 1))
        // A negative day and round are accepted and still give 10 distinct queries.
        assertEquals(10, RecommendationPolicy.queriesFor(-3, -2).distinct().size)
    }

    @Test
    fun chartTracksAreDedupedAndPagedByRound() {
        // An extra copy of track 5, with another id and a punctuated title, is appended at the
        // end.
        val tracks = (0 until 100).map { track(it) } + track(5).copy(id = "dup", title = "song-5!")
        // Round 0 takes the first 40 tracks in input order.
        assertEquals((0 until 40).map { "t$it" }, RecommendationPolicy.selectChartTracks(tracks, 0).map { it.id })
        // Round 2 starts at offset 80.
        assertEquals("t80", RecommendationPolicy.selectChartTracks(tracks, 2).first().id)
        // With only 3 tracks, a later round still returns all 3 instead of nothing.
        assertEquals(3, RecommendationPolicy.selectChartTracks(tracks.take(3), 5).size)
    }

    @Test
    fun searchTracksCapEachPrimaryArtistUntilShort() {
        // 20 tracks share primary artist Same with a guest; the other 40 each have their own
        // artist.
        val crowded = (0 until 50).map { track(it, if (it < 20) "Same / Guest" else "A$it") } + (50 until 60).map { track(it) }
        val selected = RecommendationPolicy.selectTracks(crowded, 7, 0)
        assertEquals(40, selected.size)
        // Only 4 of the 20 Same tracks are kept, so the cap applies to the part before the slash.
        assertEquals(4, selected.count { it.artists.startsWith("Same") })
        assertEquals(selected, RecommendationPolicy.selectTracks(crowded, 7, 0))
        val few = (0 until 10).map { track(it, "Same") }
        // When the cap would leave too few tracks, all 10 by the same artist are kept.
        assertEquals(10, RecommendationPolicy.selectTracks(few, 7, 0).size)
    }

    @Test
    fun bundledTracksFillUpWithoutDuplicates() {
        val network = (0 until 30).map { track(it) }
        val bundled = (25 until 45).map { track(it) }
        val filled = RecommendationPolicy.fillWithBundledFallback(network, bundled, 0)
        // 30 network tracks are topped up to 40 from bundled tracks 30 onward, since 25 to 29 are
        // already present.
        assertEquals(40, filled.size)
        assertEquals(40, filled.distinctBy { it.id }.size)
        // With nothing bundled, the network list comes back unchanged.
        assertTrue(RecommendationPolicy.fillWithBundledFallback(network, emptyList(), 3) == network)
    }
}
