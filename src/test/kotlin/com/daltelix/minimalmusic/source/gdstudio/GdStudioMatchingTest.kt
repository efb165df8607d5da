/*
 * Checks GdStudioMatching's two comparisons: sameTitle looks at titles alone, and
 * sameRecordingMetadata looks at titles and artists together. The helper reuses the title as id
 * and source track id, so only title and artists set the tracks apart.
 */
package com.daltelix.minimalmusic.source.gdstudio

import com.daltelix.minimalmusic.model.MusicTrack
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GdStudioMatchingTest {
    private fun track(title: String, artists: String) =
        MusicTrack(id = title, title = title, artists = artists, sourceId = "s", sourceTrackId = title)

    @Test
    fun titlesMatchUpToTheFirstBracketAndArtistsBySuffix() {
        assertTrue(GdStudioMatching.sameTitle(track("Song (Live)", ""), track("song【Remix】", "")))
        assertFalse(GdStudioMatching.sameTitle(track("Song 2", ""), track("Song", "")))
        // A full-width bracket suffix is expected to be ignored, and a lowercase "chou" is
        // expected to match the artist list "Jay Chou / X".
        assertTrue(GdStudioMatching.sameRecordingMetadata(track("晴天", "Jay Chou / X"), track("晴天（Live）", "chou")))
        assertFalse(GdStudioMatching.sameRecordingMetadata(track("晴天", "周杰伦"), track("晴天", "林俊杰")))
        // Empty artists on both sides are expected not to match, even when the titles are equal.
        assertFalse(GdStudioMatching.sameRecordingMetadata(track("晴天", ""), track("晴天", "")))
        assertFalse(GdStudioMatching.sameRecordingMetadata(track("晴天", "周杰伦"), track("雨天", "周杰伦")))
    }
}
