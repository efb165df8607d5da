/*
 * Orders a track's audio candidates by a quality preference and can pick the top one. Preview
 * clips are dropped first, then one of two comparator chains sorts the rest, and best simply takes
 * the head of that ranking.
 */
package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.AudioCandidate
import com.daltelix.minimalmusic.model.AudioCodec
import com.daltelix.minimalmusic.model.AudioQualityPreference

object AudioQualitySelector {
    private val losslessFirst = compareByDescending<AudioCandidate> { it.isLossless }
    private val codecFirst = losslessFirst.thenByDescending { codecScore(it.codec) }
    private val bitDepthFirst = codecFirst.thenByDescending { it.bitDepth ?: 0 }
    private val sampleRateFirst = bitDepthFirst.thenByDescending { it.sampleRateHz ?: 0 }
    private val bitrateFirst = sampleRateFirst.thenByDescending { it.bitrateKbps ?: 0 }
    /**
     * Each later key only breaks ties in the earlier ones: lossless, codec score, bit depth,
     * sample rate, bitrate and byte size, all descending. Missing values count as zero, so within
     * a tie a candidate with unknown metadata sorts after one with known metadata.
     */
    private val highestFirst = bitrateFirst.thenByDescending { it.contentLengthBytes ?: 0L }

    /**
     * A missing bitrate becomes Int.MAX_VALUE, so in data-saver order 128 kbps comes before 320
     * kbps, which comes before an unknown bitrate.
     */
    private val bitrateAscending = compareBy<AudioCandidate> { it.bitrateKbps ?: Int.MAX_VALUE }
    private val contentLengthAscending = bitrateAscending.thenBy { it.contentLengthBytes ?: Long.MAX_VALUE }
    /**
     * Only among equally small candidates does the better codec win.
     */
    private val dataSaverFirst = contentLengthAscending.thenByDescending { codecScore(it.codec) }

    fun rank(
        candidates: List<AudioCandidate>,
        preference: AudioQualityPreference = AudioQualityPreference.HIGHEST_AVAILABLE
    ): List<AudioCandidate> {
        // If every candidate is a preview, the result is empty and best returns null.
        val completeTracks = candidates.filterNot { it.isPreview }
        return when (preference) {
            // COMPATIBILITY uses the same ranking as HIGHEST_AVAILABLE here.
            AudioQualityPreference.HIGHEST_AVAILABLE,
            AudioQualityPreference.COMPATIBILITY -> {
                completeTracks.sortedWith(highestFirst)
            }
            AudioQualityPreference.DATA_SAVER -> completeTracks.sortedWith(dataSaverFirst)
        }
    }

    fun best(
        candidates: List<AudioCandidate>,
        preference: AudioQualityPreference = AudioQualityPreference.HIGHEST_AVAILABLE
    ): AudioCandidate? = rank(candidates, preference).firstOrNull()

    /**
     * Lossless formats score highest; UNKNOWN scores zero and ranks last on this key.
     */
    private fun codecScore(codec: AudioCodec): Int = when (codec) {
        AudioCodec.FLAC,
        AudioCodec.ALAC,
        AudioCodec.WAV -> 4
        AudioCodec.OPUS -> 3
        AudioCodec.AAC,
        AudioCodec.OGG -> 2
        AudioCodec.MP3 -> 1
        AudioCodec.UNKNOWN -> 0
    }
}
