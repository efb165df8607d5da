/*
 * Reduces each player UI state to its current track, which may be null, and forwards it
 * downstream.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.playback.PlayerUiState
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerTrackMapCollector(private val collector: FlowCollector<MusicTrack?>) : FlowCollector<PlayerUiState> {
    override suspend fun emit(value: PlayerUiState) = collector.emit(value.currentTrack)
}
