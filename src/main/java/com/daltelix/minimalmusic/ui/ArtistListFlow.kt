/*
 * Turns a flow of artist entity lists into a flow of artist model lists. Each collection wraps the
 * downstream collector in ArtistListMapCollector.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.ArtistEntity
import com.daltelix.minimalmusic.model.MusicArtist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArtistListFlow(private val source: Flow<List<ArtistEntity>>) : Flow<List<MusicArtist>> {
    override suspend fun collect(collector: FlowCollector<List<MusicArtist>>) = source.collect(
        ArtistListMapCollector(collector),
    )
}
