/*
 * UI playback modes, mapped onto the player's shuffle and repeat settings.
 */
package com.daltelix.minimalmusic.playback

enum class PlaybackMode { SEQUENTIAL, SHUFFLE, REPEAT_ALL, REPEAT_ONE }
