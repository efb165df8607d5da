/*
 * Returns the trimmed text of the last line timed at or before the position; it returns null when
 * there is none or when that line is blank.
 */
package com.daltelix.minimalmusic.playback

import com.daltelix.minimalmusic.model.LyricLine

internal fun notificationLyricAt(lines: List<LyricLine>, positionMs: Long): String? {
    return lines
        .lastOrNull { it.timestampMs <= positionMs }
        ?.text
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
}
