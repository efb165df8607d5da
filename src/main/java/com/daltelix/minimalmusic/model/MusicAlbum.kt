package com.daltelix.minimalmusic.model

/** Source-qualified album metadata. */
data class MusicAlbum(
    val id: String,
    val title: String,
    val artists: String,
    val artworkUri: String? = null,
    val year: Int? = null,
    val sourceId: String,
    val sourceAlbumId: String,
)
