package com.daltelix.minimalmusic.playback

import androidx.media3.common.Player
import com.google.common.util.concurrent.ListenableFuture
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal fun playbackModeOf(shuffleEnabled: Boolean, repeatMode: Int): PlaybackMode {
    return when {
        // Shuffle wins over repeat mode, so shuffle with repeat-one still reports SHUFFLE.
        shuffleEnabled -> PlaybackMode.SHUFFLE
        repeatMode == Player.REPEAT_MODE_ONE -> PlaybackMode.REPEAT_ONE
        repeatMode == Player.REPEAT_MODE_ALL -> PlaybackMode.REPEAT_ALL
        else -> PlaybackMode.SEQUENTIAL
    }
}

internal suspend fun <T> ListenableFuture<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->
        addListener(
            {
                // The listener runs only once the future is done, so get() does not block. Failure
                // and cancellation both resume with the exception, on the completing thread.
                val result = runCatching { get() }
                result.onSuccess { continuation.resume(it) }
                result.onFailure { continuation.resumeWithException(it) }
            },
            Runnable::run
        )
    }
}
