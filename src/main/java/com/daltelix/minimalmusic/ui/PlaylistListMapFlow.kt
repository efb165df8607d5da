/*
 * Exposes a flow of playlist entity lists as a flow of playlist models, and each collect
 * subscribes through a PlaylistListMapCollector, which filters and converts them.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.PlaylistEntity
import com.daltelix.minimalmusic.model.MusicPlaylist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaylistListMapFlow(
    private val source: Flow<List<PlaylistEntity>>
) : Flow<List<MusicPlaylist>> {
    override suspend fun collect(collector: FlowCollector<List<MusicPlaylist>>) {
        source.collect(PlaylistListMapCollector(collector))
    }
}
