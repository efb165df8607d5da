/*
 * Exposes a flow of track entity lists as a flow of track models, and each collect subscribes to
 * the source through a new TrackListMapCollector.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.TrackEntity
import com.daltelix.minimalmusic.model.MusicTrack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrackListMapFlow(
    private val source: Flow<List<TrackEntity>>
) : Flow<List<MusicTrack>> {
    override suspend fun collect(collector: FlowCollector<List<MusicTrack>>) {
        source.collect(TrackListMapCollector(collector))
    }
}
