/*
 * Holds lyrics state for one track id; defaults mean nothing requested, loading or loaded.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.TrackLyrics

data class LyricsUiState(
    val trackId: String? = null,
    val isLoading: Boolean = false,
    val lyrics: TrackLyrics? = null,
    val message: String? = null,
)
