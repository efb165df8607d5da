/*
 * One row of the albums table, with each field mapping to the column of the same name.
 */
package com.daltelix.minimalmusic.data.local

data class AlbumEntity(
    val id: String,
    val title: String,
    val artists: String,
    val artworkUri: String?,
    val year: Int?,
    val sourceId: String,
    val sourceAlbumId: String,
    val isFavorite: Boolean,
    val updatedAtEpochMs: Long,
)
