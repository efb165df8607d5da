/*
 * Defines what a music provider must supply: paged search, and the audio candidates for a track
 * under a quality preference. Lyrics, album tracks and playlist tracks are optional; by default
 * they return null or an empty list.
 */
package com.daltelix.minimalmusic.source

import com.daltelix.minimalmusic.model.AudioCandidate
import com.daltelix.minimalmusic.model.AudioQualityPreference
import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.model.SearchPage
import com.daltelix.minimalmusic.model.SearchType
import com.daltelix.minimalmusic.model.TrackLyrics

/**
 * Contract for every music provider.
 */
interface MusicSource {
    val id: String
    val displayName: String

    /**
     * True unless a source overrides it.
     */
    val isNetworkSource: Boolean get() = true

    suspend fun search(
        query: String,
        types: Set<SearchType>,
        pageToken: String? = null
    ): SearchPage

    /**
     * The preference defaults to HIGHEST_AVAILABLE, which is the same default that
     * AudioQualitySelector uses.
     */
    suspend fun resolveAudio(
        track: MusicTrack,
        preference: AudioQualityPreference = AudioQualityPreference.HIGHEST_AVAILABLE
    ): List<AudioCandidate>

    /**
     * A source that does not override these gets no lyrics and empty album and playlist track
     * lists, not an error.
     */
    suspend fun lyrics(track: MusicTrack): TrackLyrics? = null
    suspend fun albumTracks(album: MusicAlbum): List<MusicTrack> = emptyList()
    suspend fun playlistTracks(playlist: MusicPlaylist): List<MusicTrack> = emptyList()
}
