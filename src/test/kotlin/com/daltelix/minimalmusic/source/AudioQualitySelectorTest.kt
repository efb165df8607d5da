/*
 * Checks how the selector orders audio candidates for a preference, and how it picks the best one
 * or none.
 */
package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.AudioCandidate
import com.daltelix.minimalmusic.model.AudioCodec
import com.daltelix.minimalmusic.model.AudioQualityPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioQualitySelectorTest {
    private val mp3 = AudioCandidate("s", "mp3", AudioCodec.MP3, bitrateKbps = 320)
    private val aac = AudioCandidate("s", "aac", AudioCodec.AAC, bitrateKbps = 128)
    private val flac = AudioCandidate("s", "flac", AudioCodec.FLAC, bitrateKbps = 900, isLossless = true)
    /**
     * A lossless preview with the highest bitrate, showing that previews are dropped whatever
     * their quality.
     */
    private val preview = AudioCandidate("s", "preview", AudioCodec.FLAC, bitrateKbps = 2000, isLossless = true, isPreview = true)
    /**
     * No codec and no bitrate, so it ranks last in every order below.
     */
    private val unknown = AudioCandidate("s", "unknown")

    @Test
    fun ranksByPreferenceAndDropsPreviews() {
        val all = listOf(mp3, unknown, preview, aac, flac)
        // Default order: FLAC first, then AAC at 128 ahead of MP3 at 320, since codec outranks
        // bitrate; unknown comes last.
        assertEquals(listOf("flac", "aac", "mp3", "unknown"), AudioQualitySelector.rank(all).map { it.url })
        // Under COMPATIBILITY the best of this set is still FLAC.
        assertEquals("flac", AudioQualitySelector.best(all, AudioQualityPreference.COMPATIBILITY)?.url)
        // DATA_SAVER puts the lossy codecs first, AAC before MP3, then FLAC.
        assertEquals(listOf("aac", "mp3", "flac", "unknown"), AudioQualitySelector.rank(all, AudioQualityPreference.DATA_SAVER).map { it.url })
        // When the only candidate is a preview, there is no result.
        assertNull(AudioQualitySelector.best(listOf(preview)))
    }
}
