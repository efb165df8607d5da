/*
 * Immutable snapshot of player state for the UI; the defaults describe an idle player: nothing
 * loaded, paused, zero position and duration, full volume, sequential mode, no error.
 */
package com.daltelix.minimalmusic.playback

import com.daltelix.minimalmusic.model.MusicTrack

data class PlayerUiState(
    val mediaId: String? = null,
    val currentTrack: MusicTrack? = null,
    val isBuffering: Boolean = false,
    val isPlaying: Boolean = false,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val volume: Float = 1f,
    val playbackMode: PlaybackMode = PlaybackMode.SEQUENTIAL,
    val hasPrevious: Boolean = false,
    val hasNext: Boolean = false,
    val isCompatibilityQuality: Boolean = false,
    val errorMessage: String? = null
)
