/*
 * Holds one stored track's metadata, source identifiers, optional local file URI, favorite flag,
 * and creation and update times in epoch milliseconds.
 */
package com.daltelix.minimalmusic.data.local

data class TrackEntity(
    val id: String,
    val title: String,
    val artists: String,
    val albumId: String?,
    val albumTitle: String?,
    val durationMs: Long?,
    val artworkUri: String?,
    val sourceId: String,
    val sourceTrackId: String,
    val localUri: String?,
    val isFavorite: Boolean,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
)
