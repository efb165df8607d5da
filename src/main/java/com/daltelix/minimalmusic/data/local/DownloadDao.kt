/*
 * Declares download storage: insert-or-update, a live list of all downloads, and lookup by track
 * id.
 */
package com.daltelix.minimalmusic.data.local

import kotlinx.coroutines.flow.Flow

interface DownloadDao {
    suspend fun upsert(download: DownloadEntity)

    /** Every download, the most recently updated first. */
    fun all(): Flow<List<DownloadEntity>>

    suspend fun find(trackId: String): DownloadEntity?
}
