/*
 * Declares artist storage: a live stream of favorite artists and an insert-or-update write.
 */
package com.daltelix.minimalmusic.data.local

import kotlinx.coroutines.flow.Flow

interface ArtistDao {
    /** Favorite artists, the most recently updated first. */
    fun favorites(): Flow<List<ArtistEntity>>

    suspend fun upsert(artist: ArtistEntity)
}
