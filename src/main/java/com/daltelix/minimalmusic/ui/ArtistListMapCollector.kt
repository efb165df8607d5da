/*
 * Maps each emitted artist entity list to models with toModel, keeping order and size, and
 * forwards it to the wrapped collector.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.ArtistEntity
import com.daltelix.minimalmusic.model.MusicArtist
import kotlinx.coroutines.flow.FlowCollector

internal class ArtistListMapCollector(private val collector: FlowCollector<List<MusicArtist>>) : FlowCollector<List<ArtistEntity>> {
    override suspend fun emit(value: List<ArtistEntity>) = collector.emit(value.map { it.toModel() })
}
