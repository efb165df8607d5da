/*
 * Checks that a track survives being encoded into a playback URI and parsed back, with and without
 * its optional fields. It also checks how the quality parameter switches between the primary and
 * compatibility streams.
 */
package com.daltelix.minimalmusic.playback

import android.net.Uri
import com.daltelix.minimalmusic.model.AudioQualityPreference
import com.daltelix.minimalmusic.model.MusicTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackUriTest {
    private val track = MusicTrack(
        id = "gdstudio_netease:track:42", title = "晴天 & more", artists = "周杰伦", albumId = "9",
        albumTitle = "叶惠美", durationMs = 269000, artworkUri = "https://p/1.jpg?x=1",
        sourceId = "gdstudio_netease", sourceTrackId = "42",
    )

    @Test
    fun roundTripsATrackAndSwitchesQuality() {
        val uri = PlaybackUri.build(track)
        // A title with a space and an ampersand, and an artwork URL with its own query, both
        // survive the round trip.
        assertEquals(track, PlaybackUri.parse(uri))
        val bare = track.copy(albumId = null, albumTitle = null, durationMs = null, artworkUri = null)
        assertEquals(bare, PlaybackUri.parse(PlaybackUri.build(bare)))
        assertEquals(PlaybackQuality.PRIMARY, PlaybackUri.quality(uri))

        val compatible = PlaybackUri.withQuality(uri, PlaybackQuality.COMPATIBILITY)
        // Exactly one quality parameter is present, not a new one appended beside an old one.
        assertEquals(listOf("compatibility"), compatible.getQueryParameters("quality"))
        assertEquals(AudioQualityPreference.COMPATIBILITY, PlaybackUri.preference(compatible))
        // Changing quality leaves the encoded track unchanged.
        assertEquals(track, PlaybackUri.parse(compatible))
        // A URI without a quality parameter maps to the highest-available preference.
        assertEquals(AudioQualityPreference.HIGHEST_AVAILABLE, PlaybackUri.preference(Uri.parse("minimalmusic://s/1")))

        // A content URI is not treated as resolvable.
        assertFalse(PlaybackUri.isResolvable(Uri.parse("content://media/external/audio/media/1")))
        assertThrows(IllegalArgumentException::class.java) { PlaybackUri.parse(Uri.parse("https://x/1")) }
        // The minimal form, host s and path 1, parses to id s:track:1.
        assertEquals("s:track:1", PlaybackUri.parse(Uri.parse("minimalmusic://s/1")).id)
    }
}
