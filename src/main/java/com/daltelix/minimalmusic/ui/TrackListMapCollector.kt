package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.TrackEntity
import com.daltelix.minimalmusic.model.MusicTrack
import kotlinx.coroutines.flow.FlowCollector

private class TrackListMapCollector(private val collector: FlowCollector<List<MusicTrack>>) : FlowCollector<List<TrackEntity>> {
    /**
     * Converts every entity in each emitted list, keeping order; an empty list passes on empty.
     */
    override suspend fun emit(value: List<TrackEntity>) = collector.emit(value.map { it.toModel() })
}
