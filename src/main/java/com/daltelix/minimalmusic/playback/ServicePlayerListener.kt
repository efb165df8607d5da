/*
 * Handles two player events for the service. On a track change it starts an async lyrics load and
 * stores the job and track id on the service. On a playback error it swaps the current
 * primary-quality item for its compatibility-quality URI and resumes at the same spot. The swapped
 * item keeps its mediaId, so the transition handler leaves the loaded lyrics in place.
 */
package com.daltelix.minimalmusic.playback

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.daltelix.minimalmusic.MinimalMusicApplication
import kotlinx.coroutines.async

/**
 * The service's player listener: loads the playing track's lyrics for the notification when the
 * playing item changes, and plays a failed primary stream again at compatibility quality.
 */
class ServicePlayerListener(
    private val player: Player,
    private val service: PlaybackService,
) : Player.Listener {
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // The compatibility retry replaces the item with the same track, whose lyrics stay.
        if (mediaItem?.mediaId == service.lyricsTrackId) return
        // The previous track's load is cancelled before the id is replaced, so the service does
        // not keep holding a load for a track that is no longer playing.
        service.lyricsJob?.cancel()
        service.lyricsTrackId = mediaItem?.mediaId
        val uri = mediaItem?.localConfiguration?.uri
        // Only this app's URIs name a source; other items have no lyrics.
        service.lyricsJob = if (uri != null && PlaybackUri.isResolvable(uri)) {
            val track = PlaybackUri.parse(uri)
            val registry = (service.application as MinimalMusicApplication).container.value.sourceRegistry
            // A failed load leaves the notification without a lyric line.
            service.serviceScope.async {
                // A missing source (null from registry.source) and a thrown error both end as a
                // null result.
                runCatching { registry.source(track.sourceId)?.lyrics(track) }.getOrNull()
            }
        } else {
            null
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val mediaItem = player.currentMediaItem ?: return
        val uri = mediaItem.localConfiguration?.uri ?: return
        // A compatibility stream that fails stays failed, and PlaybackConnection shows the error.
        if (!PlaybackUri.isResolvable(uri) || PlaybackUri.quality(uri) != PlaybackQuality.PRIMARY) return
        val index = player.currentMediaItemIndex
        // Index and position are read before the replace, so playback resumes where it failed.
        val positionMs = player.currentPosition
        player.replaceMediaItem(
            index,
            mediaItem.buildUpon().setUri(PlaybackUri.withQuality(uri, PlaybackQuality.COMPATIBILITY)).build()
        )
        player.seekTo(index, positionMs)
        // The error leaves the player idle, so prepare is needed before play can restart the
        // stream.
        player.prepare()
        player.play()
    }
}
