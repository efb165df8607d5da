/*
 * Holds browse state; defaults mean no target selected, not loading, no tracks, no message.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.MusicTrack

data class BrowseUiState(
    val target: BrowseTarget? = null,
    val isLoading: Boolean = false,
    val tracks: List<MusicTrack> = emptyList(),
    val message: String? = null,
)
