package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.AlbumEntity
import com.daltelix.minimalmusic.data.local.ArtistEntity
import com.daltelix.minimalmusic.data.local.PlaylistEntity
import com.daltelix.minimalmusic.data.local.TrackEntity
import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicArtist
import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack

/**
 * These mappers copy fields one to one by name, so a field added to an entity is dropped unless
 * listed here.
 */
internal fun TrackEntity.toModel() = MusicTrack(
    id = id,
    title = title,
    artists = artists,
    albumId = albumId,
    albumTitle = albumTitle,
    durationMs = durationMs,
    artworkUri = artworkUri,
    sourceId = sourceId,
    sourceTrackId = sourceTrackId,
    localUri = localUri
)

internal fun ArtistEntity.toModel() = MusicArtist(
    id = id,
    name = name,
    artworkUri = artworkUri,
    sourceId = sourceId,
    sourceArtistId = sourceArtistId
)

internal fun AlbumEntity.toModel() = MusicAlbum(
    id = id,
    title = title,
    artists = artists,
    artworkUri = artworkUri,
    year = year,
    sourceId = sourceId,
    sourceAlbumId = sourceAlbumId
)

/**
 * Null source ids become empty strings, so the model never receives null for either field.
 */
internal fun PlaylistEntity.toModel() = MusicPlaylist(
    id = id,
    name = name,
    description = description,
    artworkUri = artworkUri,
    sourceId = sourceId ?: "",
    sourcePlaylistId = sourcePlaylistId ?: ""
)
