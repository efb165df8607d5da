/*
 * Exposes LyricLine's timestampMs getter as a plain function value.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.LyricLine

internal val TimestampMsProperty: (LyricLine) -> Long = LyricLine::timestampMs
