/*
 * Declares playlist storage: watched lists of playlists and of one playlist's tracks, lookups,
 * upserts, and adding and removing track links.
 */
package com.daltelix.minimalmusic.data.local

import kotlinx.coroutines.flow.Flow

interface PlaylistDao {
    /** Favorite playlists of both kinds, the most recently updated first. */
    fun favorites(): Flow<List<PlaylistEntity>>

    /** The user's own playlists, the most recently updated first. */
    fun all(): Flow<List<PlaylistEntity>>

    /** The playlist's tracks in position order. */
    fun tracks(playlistId: String): Flow<List<TrackEntity>>

    /**
     * Null when no playlist has this id.
     */
    suspend fun find(id: String): PlaylistEntity?

    suspend fun upsert(playlist: PlaylistEntity)

    /** One past the highest position in the playlist, 0 when it is empty. */
    suspend fun nextPosition(playlistId: String): Int

    /** A track already in the playlist keeps its place. */
    suspend fun addTrack(entry: PlaylistTrackEntity)

    /**
     * Removing a link that does not exist changes nothing and does not fail.
     */
    suspend fun removeTrack(playlistId: String, trackId: String)
}
