/*
 * Keeps the user's favorite tracks, artists, albums and playlists, and their own playlists, in the
 * Room database. Reads hand back the DAO flows as they are, so callers get fresh lists after each
 * write. Writes turn model objects into entities and store them with each DAO's upsert, stamping
 * times from the wall clock. Track and source-playlist writes first look up the stored row so its
 * creation time survives the rewrite. Adding a track to a playlist runs as one transaction that
 * saves the track row and then links it at the next position.
 */
package com.daltelix.minimalmusic.data

import androidx.room.withTransaction
import com.daltelix.minimalmusic.data.local.AlbumEntity
import com.daltelix.minimalmusic.data.local.ArtistEntity
import com.daltelix.minimalmusic.data.local.MinimalMusicDatabase
import com.daltelix.minimalmusic.data.local.PlaylistEntity
import com.daltelix.minimalmusic.data.local.PlaylistKind
import com.daltelix.minimalmusic.data.local.PlaylistTrackEntity
import com.daltelix.minimalmusic.data.local.TrackEntity
import com.daltelix.minimalmusic.model.MusicAlbum
import com.daltelix.minimalmusic.model.MusicArtist
import com.daltelix.minimalmusic.model.MusicPlaylist
import com.daltelix.minimalmusic.model.MusicTrack
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/** Favorites and playlists kept in the local database. */
class LibraryRepository(
    private val database: MinimalMusicDatabase,
) {
    /**
     * Each property holds one flow taken from its DAO when the repository is built, and every read
     * of the property returns that same flow.
     */
    val favoriteTracks: Flow<List<TrackEntity>> = database.trackDao().favoriteTracks()

    val favoriteArtists: Flow<List<ArtistEntity>> = database.artistDao().favorites()

    val favoriteAlbums: Flow<List<AlbumEntity>> = database.albumDao().favorites()

    val favoritePlaylists: Flow<List<PlaylistEntity>> = database.playlistDao().favorites()

    val playlists: Flow<List<PlaylistEntity>> = database.playlistDao().all()

    fun playlistTracks(playlistId: String): Flow<List<TrackEntity>> = database.playlistDao()
        .tracks(playlistId)

    suspend fun setTrackFavorite(
        track: MusicTrack,
        favorite: Boolean,
    ) {
        val now = System.currentTimeMillis()
        val dao = database.trackDao()
        // On the first save there is no stored row, so the creation time and update time are both
        // `now`. Later saves keep the old creation time and replace every other field with the
        // values on `track`.
        val existing = dao.find(track.id)
        dao.upsert(track.toEntity(favorite, existing?.createdAtEpochMs ?: now, updatedAt = now))
    }

    suspend fun createPlaylist(
        name: String,
        description: String? = null,
    ): String {
        val trimmed = name.trim()
        // For example, "  Mix " is stored as "Mix", while an all-blank name throws
        // IllegalArgumentException before anything is written.
        require(trimmed.isNotEmpty()) { "Playlist name cannot be empty" }
        val now = System.currentTimeMillis()
        // The ID is a random UUID behind a fixed prefix and is returned to the caller for later
        // playlist calls.
        val id = "local:playlist:${UUID.randomUUID()}"
        // A blank description is stored as null. New user playlists start out marked as favorites.
        database.playlistDao().upsert(
            PlaylistEntity(
                id = id,
                name = trimmed,
                description = description?.trim()?.ifEmpty { null },
                artworkUri = null,
                kind = PlaylistKind.USER,
                sourceId = null,
                sourcePlaylistId = null,
                isFavorite = true,
                createdAtEpochMs = now,
                updatedAtEpochMs = now,
            ),
        )
        return id
    }

    suspend fun setArtistFavorite(
        artist: MusicArtist,
        favorite: Boolean,
    ) {
        // This does not read the stored row first, so the whole row, including its favorite flag,
        // is replaced with these values.
        database.artistDao().upsert(
            ArtistEntity(
                id = artist.id,
                name = artist.name,
                artworkUri = artist.artworkUri,
                sourceId = artist.sourceId,
                sourceArtistId = artist.sourceArtistId,
                isFavorite = favorite,
                updatedAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun setAlbumFavorite(
        album: MusicAlbum,
        favorite: Boolean,
    ) {
        database.albumDao().upsert(
            AlbumEntity(
                id = album.id,
                title = album.title,
                artists = album.artists,
                artworkUri = album.artworkUri,
                year = album.year,
                sourceId = album.sourceId,
                sourceAlbumId = album.sourceAlbumId,
                isFavorite = favorite,
                updatedAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun setPlaylistFavorite(
        playlist: MusicPlaylist,
        favorite: Boolean,
    ) {
        val now = System.currentTimeMillis()
        val dao = database.playlistDao()
        // The playlist is always written with kind SOURCE, and the stored creation time is kept
        // when a row already exists.
        val existing = dao.find(playlist.id)
        dao.upsert(
            PlaylistEntity(
                id = playlist.id,
                name = playlist.name,
                description = playlist.description,
                artworkUri = playlist.artworkUri,
                kind = PlaylistKind.SOURCE,
                sourceId = playlist.sourceId,
                sourcePlaylistId = playlist.sourcePlaylistId,
                isFavorite = favorite,
                createdAtEpochMs = existing?.createdAtEpochMs ?: now,
                updatedAtEpochMs = now,
            ),
        )
    }

    suspend fun addTrackToPlaylist(
        playlistId: String,
        track: MusicTrack,
    ) {
        database.withTransaction {
            val now = System.currentTimeMillis()
            // The favorite flag comes from the stored row, or false for a new track, so adding a
            // track to a playlist never changes its favorite state.
            val existing = database.trackDao().find(track.id)
            database.trackDao().upsert(track.toEntity(existing?.isFavorite ?: false, existing?.createdAtEpochMs ?: now, updatedAt = now))
            // Reading the next position and inserting the link in the same transaction means the
            // track row, the position and the link are written together or not at all.
            val nextPosition = database.playlistDao().nextPosition(playlistId)
            database.playlistDao().addTrack(
                PlaylistTrackEntity(
                    playlistId = playlistId,
                    trackId = track.id,
                    position = nextPosition,
                    addedAtEpochMs = now,
                ),
            )
        }
    }

    suspend fun removeTrackFromPlaylist(
        playlistId: String,
        trackId: String,
    ) {
        // Only the playlist link is removed. The track row stays in the track table.
        database.playlistDao().removeTrack(playlistId, trackId)
    }
}

/**
 * This copies every field of the track. The favorite flag and both timestamps come from the
 * caller, so each call site decides whether they are kept or reset.
 */
private fun MusicTrack.toEntity(
    isFavorite: Boolean,
    createdAt: Long,
    updatedAt: Long,
): TrackEntity = TrackEntity(
    id = id,
    title = title,
    artists = artists,
    albumId = albumId,
    albumTitle = albumTitle,
    durationMs = durationMs,
    artworkUri = artworkUri,
    sourceId = sourceId,
    sourceTrackId = sourceTrackId,
    localUri = localUri,
    isFavorite = isFavorite,
    createdAtEpochMs = createdAt,
    updatedAtEpochMs = updatedAt,
)
