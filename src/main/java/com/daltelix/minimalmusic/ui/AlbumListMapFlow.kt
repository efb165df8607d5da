/*
 * Exposes a flow of album entity lists as a flow of album models, and each collect subscribes to
 * the source anew through an AlbumListMapCollector.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.AlbumEntity
import com.daltelix.minimalmusic.model.MusicAlbum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlbumListMapFlow(
    private val source: Flow<List<AlbumEntity>>
) : Flow<List<MusicAlbum>> {
    override suspend fun collect(collector: FlowCollector<List<MusicAlbum>>) {
        source.collect(AlbumListMapCollector(collector))
    }
}
