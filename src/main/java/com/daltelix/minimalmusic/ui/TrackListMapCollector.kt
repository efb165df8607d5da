/*
 * Converts each received track entity list to models with toModel, keeping order, and emits the
 * result to the wrapped collector.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.TrackEntity
import com.daltelix.minimalmusic.model.MusicTrack
import kotlinx.coroutines.flow.FlowCollector

class TrackListMapCollector(
    private val collector: FlowCollector<List<MusicTrack>>
) : FlowCollector<List<TrackEntity>> {
    override suspend fun emit(value: List<TrackEntity>) {
        collector.emit(value.map { it.toModel() })
    }
}
