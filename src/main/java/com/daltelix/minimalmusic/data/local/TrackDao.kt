/*
 * Declares track storage: a live list of favorite tracks, lookup by id, and insert-or-update.
 */
package com.daltelix.minimalmusic.data.local

import kotlinx.coroutines.flow.Flow

interface TrackDao {
    /** Favorite tracks, the most recently updated first. */
    fun favoriteTracks(): Flow<List<TrackEntity>>

    suspend fun find(id: String): TrackEntity?

    suspend fun upsert(track: TrackEntity)
}
