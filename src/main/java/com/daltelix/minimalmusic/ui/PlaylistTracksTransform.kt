/*
 * Feeds a collector with a playlist's tracks from the library repository, or with one empty list
 * when no playlist is given.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.data.local.PlaylistEntity
import com.daltelix.minimalmusic.data.local.TrackEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PlaylistTracksTransform(private val model: MainViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<TrackEntity>>, playlist: PlaylistEntity?) {
        // emitAll suspends until the chosen inner flow completes.
        collector.emitAll(playlist?.let { model.container.libraryRepository.playlistTracks(it.id) } ?: flowOf(emptyList()))
    }
}
