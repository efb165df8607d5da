package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.MusicTrack
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackTrackCollector(private val model: MainViewModel) : FlowCollector<MusicTrack?> {
    /**
     * A null track is ignored, so the previous current track stays set after playback clears.
     */
    override suspend fun emit(value: MusicTrack?) {
        // Use the queue entry with the same id, falling back to the playback track itself
        if (value != null) model.currentTrack.value = model.currentQueue.value.find { it.id == value.id } ?: value
    }
}
