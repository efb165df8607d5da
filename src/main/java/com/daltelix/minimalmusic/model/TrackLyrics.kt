/*
 * A track's lyrics as lines, with an instrumental flag that defaults to false.
 */
package com.daltelix.minimalmusic.model

data class TrackLyrics(
    val lines: List<LyricLine>,
    val isInstrumental: Boolean = false,
)
