/*
 * Turns a flow of track entity lists into track model lists by wrapping each collector in
 * TrackListMapCollector; the class is visible only in this file.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.TrackEntity
import com.daltelix.minimalmusic.model.MusicTrack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TrackListFlow(private val source: Flow<List<TrackEntity>>) : Flow<List<MusicTrack>> {
    override suspend fun collect(collector: FlowCollector<List<MusicTrack>>) = source.collect(
        TrackListMapCollector(collector),
    )
}
