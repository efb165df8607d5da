/*
 * One page of search results grouped by kind; every field defaults to empty or null, so a kind
 * left unset reads as no results.
 */
package com.daltelix.minimalmusic.model

data class SearchPage(
    val tracks: List<MusicTrack> = emptyList(),
    val artists: List<MusicArtist> = emptyList(),
    val albums: List<MusicAlbum> = emptyList(),
    val playlists: List<MusicPlaylist> = emptyList(),
    val nextPageToken: String? = null,
    val warnings: List<String> = emptyList(),
)
