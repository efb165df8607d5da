package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.LyricLine

/**
 * Reads each LyricLine's timestampMs; lines sharing a timestamp yield equal values.
 */
private val TimestampMsProperty: (LyricLine) -> Long = LyricLine::timestampMs
