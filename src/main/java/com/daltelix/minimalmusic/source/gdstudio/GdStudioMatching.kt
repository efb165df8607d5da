/*
 * Decides whether a candidate track is the same recording as a requested one by comparing
 * normalised titles and artist lists. Normalising lowercases the text and keeps only letters and
 * digits, so case, spaces and punctuation never affect a match.
 */
package com.daltelix.minimalmusic.source.gdstudio

import com.daltelix.minimalmusic.model.MusicTrack

internal object GdStudioMatching {
    fun sameTitle(requested: MusicTrack, candidate: MusicTrack): Boolean =
        baseTitle(requested.title) == baseTitle(candidate.title)

    fun sameRecordingMetadata(requested: MusicTrack, candidate: MusicTrack): Boolean {
        if (!sameTitle(requested, candidate)) return false
        val requestedArtists = requested.artists.splitArtists()
        val candidateArtists = candidate.artists.splitArtists()
        // One overlapping artist is enough, and suffix matching lets "The XX", normalised to
        // "thexx", match "xx".
        return requestedArtists.any { requestedArtist ->
            candidateArtists.any { candidateArtist ->
                requestedArtist == candidateArtist ||
                    requestedArtist.endsWith(candidateArtist) ||
                    candidateArtist.endsWith(requestedArtist)
            }
        }
    }

    private fun String.splitArtists(): List<String> =
        split("/").map(::normalize).filter { it.isNotEmpty() }

    /**
     * Cuts at the earliest opening bracket of any listed kind, so "Song (Live)" and "song" both
     * become "song".
     */
    private fun baseTitle(value: String): String =
        normalize(
            value
                .substringBefore('(')
                .substringBefore('（')
                .substringBefore('【')
                .substringBefore('['),
        )

    private fun normalize(value: String): String =
        value.lowercase().filter { it.isLetterOrDigit() }
}
