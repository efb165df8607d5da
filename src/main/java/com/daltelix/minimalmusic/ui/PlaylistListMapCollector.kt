/*
 * Forwards each emitted playlist list downstream, keeping only entities whose kind is SOURCE and
 * converting them to models. If none match, it emits an empty list.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.PlaylistEntity
import com.daltelix.minimalmusic.data.local.PlaylistKind
import com.daltelix.minimalmusic.model.MusicPlaylist
import kotlinx.coroutines.flow.FlowCollector

class PlaylistListMapCollector(
    private val collector: FlowCollector<List<MusicPlaylist>>
) : FlowCollector<List<PlaylistEntity>> {
    override suspend fun emit(value: List<PlaylistEntity>) {
        collector.emit(value.filter { it.kind == PlaylistKind.SOURCE }.map { it.toModel() })
    }
}
