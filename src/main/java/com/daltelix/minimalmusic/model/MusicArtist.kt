package com.daltelix.minimalmusic.model

/** Source-qualified artist metadata. */
data class MusicArtist(
    val id: String,
    val name: String,
    val artworkUri: String? = null,
    val sourceId: String,
    val sourceArtistId: String,
)
