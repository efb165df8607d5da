/*
 * Defines PlaylistKind and one row of the playlists table. kind is stored by name, and sourceId,
 * sourcePlaylistId, description and artworkUri may be null.
 */
package com.daltelix.minimalmusic.data.local

/** USER playlists are made in the app; SOURCE playlists are favorited from a catalog. */
enum class PlaylistKind { USER, SOURCE }

data class PlaylistEntity(
    val id: String,
    val name: String,
    val description: String?,
    val artworkUri: String?,
    val kind: PlaylistKind,
    val sourceId: String?,
    val sourcePlaylistId: String?,
    val isFavorite: Boolean,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
)
