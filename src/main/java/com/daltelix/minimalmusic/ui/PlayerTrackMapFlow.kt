/*
 * Exposes the player state flow as a flow of current tracks. Every collect call subscribes to the
 * source again and routes states through PlayerTrackMapCollector.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.playback.PlayerUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerTrackMapFlow(private val source: Flow<PlayerUiState>) : Flow<MusicTrack?> {
    override suspend fun collect(collector: FlowCollector<MusicTrack?>) = source.collect(
        PlayerTrackMapCollector(collector),
    )
}
