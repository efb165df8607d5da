/*
 * Pairs one lyric text with its millisecond timestamp and optional translation.
 */
package com.daltelix.minimalmusic.model

data class LyricLine(
    val timestampMs: Long,
    val text: String,
    val translation: String? = null,
)
