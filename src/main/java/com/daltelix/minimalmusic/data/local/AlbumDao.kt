/*
 * Declares album storage: a live stream of favorite albums and an insert-or-update write.
 */
package com.daltelix.minimalmusic.data.local

import kotlinx.coroutines.flow.Flow

interface AlbumDao {
    /** Favorite albums, the most recently updated first. */
    fun favorites(): Flow<List<AlbumEntity>>

    suspend fun upsert(album: AlbumEntity)
}
