/*
 * One row of the artists table, with one field per column of the same name.
 */
package com.daltelix.minimalmusic.data.local

data class ArtistEntity(
    val id: String,
    val name: String,
    val artworkUri: String?,
    val sourceId: String,
    val sourceArtistId: String,
    val isFavorite: Boolean,
    val updatedAtEpochMs: Long,
)
