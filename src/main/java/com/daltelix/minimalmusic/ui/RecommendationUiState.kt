/*
 * Immutable snapshot of recommendations: a loading flag, tracks and an optional message.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.MusicTrack

data class RecommendationUiState(
    val isLoading: Boolean = false,
    val tracks: List<MusicTrack> = emptyList(),
    val message: String? = null
)
