/*
 * Stream quality levels, written into playback URIs by their wireValue.
 */
package com.daltelix.minimalmusic.playback

enum class PlaybackQuality(val wireValue: String) {
    PRIMARY("primary"),
    COMPATIBILITY("compatibility")
}
