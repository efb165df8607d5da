/*
 * Passes each lyrics request for a track to the view model's loadLyrics.
 */
package com.daltelix.minimalmusic.ui

import com.daltelix.minimalmusic.model.MusicTrack

internal class LyricsLoader(private val model: MainViewModel) {
    suspend operator fun invoke(track: MusicTrack) = model.loadLyrics(track)
}
