/*
 * A playlist value: its id, name, optional details, and its source with the playlist's id within
 * that source.
 */
package com.daltelix.minimalmusic.model

data class MusicPlaylist(
    val id: String,
    val name: String,
    val description: String? = null,
    val artworkUri: String? = null,
    val trackCount: Int? = null,
    val sourceId: String,
    val sourcePlaylistId: String,
)
