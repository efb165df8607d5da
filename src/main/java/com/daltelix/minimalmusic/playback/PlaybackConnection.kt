/*
 * Connects the UI to the playback service through a media controller and mirrors the controller
 * into a PlayerUiState flow. The controller is built asynchronously, so each command first awaits
 * the same future. State is refreshed from listener callbacks, from a 500 ms polling loop that
 * keeps position current, and after volume and mode changes. play replaces the queue with media
 * items whose URIs either point at a local file or use the app's playback scheme, which is
 * resolved later at load time. Error messages set by the error listener are cleared when playback
 * starts again or through clearError.
 */
package com.daltelix.minimalmusic.playback

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.daltelix.minimalmusic.model.MusicTrack
import com.google.common.util.concurrent.ListenableFuture
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class PlaybackConnection(context: Context) {
    /**
     * Main.immediate runs launched work on the main thread without re-dispatching when already
     * there; SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Binds to PlaybackService's session. The future completes once the connection is accepted, or
     * fails if it cannot connect.
     */
    private val controllerFuture: ListenableFuture<MediaController> = MediaController.Builder(
        context,
        SessionToken(context, ComponentName(context, PlaybackService::class.java))
    ).buildAsync()

    private val mutableState = MutableStateFlow(PlayerUiState())
    val state: StateFlow<PlayerUiState> = mutableState.asStateFlow()

    init {
        // Listeners can only be attached after connection. Runnable::run executes the callback on
        // whichever thread completes the future.
        controllerFuture.addListener(
            {
                // A failed connection is ignored here; commands that await the future receive the
                // failure instead.
                runCatching { controllerFuture.get() }.onSuccess { controller ->
                    controller.addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) =
                            updateFromController(controller, playbackState)

                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            updateFromController(controller)
                            if (isPlaying) {
                                // Starting to play means any earlier error message no longer
                                // applies.
                                mutableState.value = mutableState.value.copy(errorMessage = null)
                            }
                        }

                        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) =
                            updateFromController(controller)

                        override fun onPlayerError(error: PlaybackException) {
                            val currentUri = controller.currentMediaItem?.localConfiguration?.uri
                            // The service falls back to compatibility quality when the primary stream fails
                            val primaryWillRetry =
                                currentUri != null &&
                                    PlaybackUri.isResolvable(currentUri) &&
                                    PlaybackUri.quality(currentUri) == PlaybackQuality.PRIMARY
                            // Stops the buffering and playing indicators. The message depends on
                            // the current URI: an app-scheme URI with quality=primary gets the
                            // switching notice, while a compatibility URI or a local file gets the
                            // generic failure with the error code name.
                            mutableState.value = mutableState.value.copy(
                                isBuffering = false,
                                isPlaying = false,
                                errorMessage = if (primaryWillRetry) {
                                    "最高音质播放异常，正在自动切换兼容音质…"
                                } else {
                                    "播放失败（${error.errorCodeName}），请重试或选择其他歌曲"
                                }
                            )
                        }
                    })
                }
            },
            Runnable::run
        )

        scope.launch {
            // If the connection fails, no polling starts.
            val controller = runCatching { controllerFuture.await() }.getOrNull() ?: return@launch
            // Poll the controller so the playback position stays current
            while (isActive) {
                updateFromController(controller)
                // Between callbacks, the position in state can lag the player by up to 500 ms.
                delay(500L)
            }
        }
    }

    suspend fun play(track: MusicTrack, queue: List<MusicTrack> = listOf(track)) {
        val controller = controllerFuture.await()
        // State is reset first so the UI shows the new track as buffering before the controller
        // reports it; volume and mode carry over from the controller.
        mutableState.value = PlayerUiState(
            mediaId = track.id,
            currentTrack = track,
            isBuffering = true,
            volume = controller.volume,
            playbackMode = playbackModeOf(controller.shuffleModeEnabled, controller.repeatMode)
        )
        // Duplicate ids keep their first occurrence, and an empty queue becomes just the track.
        // For example, queue [a, b, a, c] with track c gives [a, b, c].
        val normalizedQueue = queue.distinctBy { it.id }.ifEmpty { listOf(track) }
        // In that example the start index is 2; if the track's id is not in the queue, playback
        // starts at index 0.
        val startIndex = normalizedQueue.indexOfFirst { it.id == track.id }.takeIf { it >= 0 } ?: 0
        // Start position 0L makes every play begin at the beginning of the chosen item.
        controller.setMediaItems(normalizedQueue.map(::mediaItem), startIndex, 0L)
        controller.prepare()
        controller.play()
    }

    suspend fun togglePlayPause() {
        val controller = controllerFuture.await()
        if (controller.isPlaying) controller.pause() else controller.play()
    }

    suspend fun playNext() {
        val controller = controllerFuture.await()
        if (controller.hasNextMediaItem()) controller.seekToNextMediaItem()
    }

    suspend fun playPrevious() {
        val controller = controllerFuture.await()
        if (controller.hasPreviousMediaItem()) controller.seekToPreviousMediaItem()
    }

    suspend fun seekTo(positionMs: Long) {
        controllerFuture.await().seekTo(positionMs.coerceAtLeast(0L))
    }

    suspend fun setVolume(volume: Float) {
        val controller = controllerFuture.await()
        // Clamped to 0..1, and state is refreshed at once rather than waiting for the next poll.
        controller.volume = volume.coerceIn(0f, 1f)
        updateFromController(controller)
    }

    suspend fun setPlaybackMode(mode: PlaybackMode) {
        val controller = controllerFuture.await()
        // The four modes map onto two controller settings. SHUFFLE turns repeat off, and
        // playbackModeOf reads the settings back.
        controller.shuffleModeEnabled = mode == PlaybackMode.SHUFFLE
        controller.repeatMode = when (mode) {
            PlaybackMode.SEQUENTIAL -> Player.REPEAT_MODE_OFF
            PlaybackMode.REPEAT_ALL -> Player.REPEAT_MODE_ALL
            PlaybackMode.REPEAT_ONE -> Player.REPEAT_MODE_ONE
            PlaybackMode.SHUFFLE -> Player.REPEAT_MODE_OFF
        }
        updateFromController(controller)
    }


    private fun mediaItem(track: MusicTrack): MediaItem {
        // Local tracks play their file URI directly. Others get an app-scheme URI at the default
        // PRIMARY quality, which MusicDataSpecResolver turns into a stream when loading.
        val uri = track.localUri ?: PlaybackUri.build(track).toString()
        return MediaItem.Builder()
            .setMediaId(track.id)
            .setUri(uri)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(track.title)
                    .setArtist(track.artists)
                    .setAlbumTitle(track.albumTitle)
                    .setArtworkUri(track.artworkUri?.let(Uri::parse))
                    .build()
            )
            .build()
    }

    /**
     * Rebuilds every field except errorMessage, which copy keeps. onPlaybackStateChanged passes
     * the new state explicitly; other callers use the controller's current value.
     */
    private fun updateFromController(controller: MediaController, playbackState: Int = controller.playbackState) {
        val mediaItem = controller.currentMediaItem
        val currentUri = mediaItem?.localConfiguration?.uri
        mutableState.value = mutableState.value.copy(
            mediaId = mediaItem?.mediaId,
            currentTrack = mediaItem?.let(::trackFromMediaItem),
            isBuffering = playbackState == Player.STATE_BUFFERING,
            isPlaying = controller.isPlaying,
            positionMs = controller.currentPosition.coerceAtLeast(0L),
            durationMs = controller.duration.takeIf { it > 0L } ?: 0L,
            volume = controller.volume,
            playbackMode = playbackModeOf(controller.shuffleModeEnabled, controller.repeatMode),
            hasPrevious = controller.hasPreviousMediaItem(),
            hasNext = controller.hasNextMediaItem(),
            isCompatibilityQuality =
                currentUri != null &&
                    PlaybackUri.isResolvable(currentUri) &&
                    PlaybackUri.quality(currentUri) == PlaybackQuality.COMPATIBILITY
        )
    }

    private fun trackFromMediaItem(mediaItem: MediaItem): MusicTrack {
        val uri = mediaItem.localConfiguration?.uri
        // App-scheme URIs carry full metadata and parse straight back into the track. Other items,
        // such as local files, are rebuilt from the media id and metadata with placeholder text.
        if (uri != null && PlaybackUri.isResolvable(uri)) return PlaybackUri.parse(uri)
        val metadata = mediaItem.mediaMetadata
        val mediaId = mediaItem.mediaId
        // For an id "src:track:42", sourceId is "src" and sourceTrackId is "42". An id without
        // ":track:" uses the whole id as sourceId, and a blank id yields "local".
        return MusicTrack(
            id = mediaId,
            sourceId = mediaId.substringBefore(":track:").ifBlank { "local" },
            sourceTrackId = mediaId.substringAfterLast(':'),
            title = metadata.title?.toString().orEmpty().ifBlank { "未知歌曲" },
            artists = metadata.artist?.toString().orEmpty().ifBlank { "未知歌手" },
            albumTitle = metadata.albumTitle?.toString(),
            artworkUri = metadata.artworkUri?.toString(),
            localUri = uri?.toString()
        )
    }

    fun clearError() {
        // Clears only the message and leaves playback state untouched.
        mutableState.value = mutableState.value.copy(errorMessage = null)
    }

}

internal fun playbackModeOf(shuffleEnabled: Boolean, repeatMode: Int): PlaybackMode {
    // Shuffle takes priority over any repeat mode, so shuffle on with REPEAT_MODE_ONE still
    // reports SHUFFLE.
    return when {
        shuffleEnabled -> PlaybackMode.SHUFFLE
        repeatMode == Player.REPEAT_MODE_ONE -> PlaybackMode.REPEAT_ONE
        repeatMode == Player.REPEAT_MODE_ALL -> PlaybackMode.REPEAT_ALL
        else -> PlaybackMode.SEQUENTIAL
    }
}

/**
 * Suspends until the future finishes, then resumes with its value or with whatever get throws,
 * such as an ExecutionException wrapping the cause. Cancelling the coroutine does not cancel the
 * future.
 */
internal suspend fun <T> ListenableFuture<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->
        addListener(
            {
                val result = runCatching { get() }
                result.onSuccess { continuation.resume(it) }
                result.onFailure { continuation.resumeWithException(it) }
            },
            Runnable::run
        )
    }
}
