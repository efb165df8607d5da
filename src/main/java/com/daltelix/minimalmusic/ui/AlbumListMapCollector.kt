/*
 * Wraps a downstream collector and converts each emitted list of album entities into album models,
 * keeping their order, before passing it on.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.AlbumEntity
import com.daltelix.minimalmusic.model.MusicAlbum
import kotlinx.coroutines.flow.FlowCollector

class AlbumListMapCollector(
    private val collector: FlowCollector<List<MusicAlbum>>
) : FlowCollector<List<AlbumEntity>> {
    override suspend fun emit(value: List<AlbumEntity>) {
        collector.emit(value.map { it.toModel() })
    }
}
