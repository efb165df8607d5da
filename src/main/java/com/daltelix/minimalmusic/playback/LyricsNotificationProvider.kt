/*
 * Builds the media notification through the default provider, replacing its content text with the
 * current lyric line, and keeps that line fresh by polling. Each createNotification call computes
 * the line, stores it in lyricLine for the overridden text getter, and, while the player plays,
 * schedules a check on the main looper. The check runs every LINE_CHECK_MS. When the line at the
 * new position differs, the check builds a fresh notification and hands it to the session's
 * callback, which starts the cycle again.
 */
package com.daltelix.minimalmusic.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaMetadata
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import com.daltelix.minimalmusic.model.LyricLine
import com.google.common.collect.ImmutableList

/**
 * The media notification. While the playing track has lyrics, its text is the lyric line at the
 * player's position instead of the artist; while playing, it is posted again once that line
 * changes.
 */
class LyricsNotificationProvider(
    context: Context,
    private val lyrics: () -> List<LyricLine>,
) : MediaNotification.Provider {
    /**
     * Every check is posted to the main looper, so removing this handler's callbacks cancels all
     * pending checks at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The line used by the last built notification, or null when none applies and the default text
     * is kept. It is written before each build and read by the pending check.
     */
    private var lyricLine: String? = null
    private val defaultProvider = object : DefaultMediaNotificationProvider(context) {
        override fun getNotificationContentText(metadata: MediaMetadata): CharSequence? =
            lyricLine ?: super.getNotificationContentText(metadata)
    }

    override fun createNotification(
        mediaSession: MediaSession,
        mediaButtonPreferences: ImmutableList<CommandButton>,
        actionFactory: MediaNotification.ActionFactory,
        onNotificationChangedCallback: MediaNotification.Provider.Callback,
    ): MediaNotification {
        // Only the newest notification is checked for a new line.
        handler.removeCallbacksAndMessages(null)
        // Must be set before defaultProvider builds below, because its content-text override reads
        // this field during that build.
        lyricLine = notificationLyricAt(lyrics(), mediaSession.player.currentPosition)
        val refresh = object : Runnable {
            override fun run() {
                val player = mediaSession.player
                // lyrics() is read again on every check, so lyrics that arrive after the
                // notification was built can still cause a rebuild once a line applies.
                if (notificationLyricAt(lyrics(), player.currentPosition) != lyricLine) {
                    // The rebuild runs createNotification again, which cancels this check, stores
                    // the new line and schedules the next check, so nothing is reposted here.
                    onNotificationChangedCallback.onNotificationChanged(
                        createNotification(mediaSession, mediaButtonPreferences, actionFactory, onNotificationChangedCallback)
                    )
                } else if (player.isPlaying) {
                    // Once paused, polling stops; the next notification built while playing starts
                    // it again.
                    handler.postDelayed(this, LINE_CHECK_MS)
                }
            }
        }
        // Example: with LINE_CHECK_MS at 500, a line that starts just after a check shows up at
        // most about half a second late.
        if (mediaSession.player.isPlaying) handler.postDelayed(refresh, LINE_CHECK_MS)
        return defaultProvider.createNotification(
            mediaSession,
            mediaButtonPreferences,
            actionFactory,
            onNotificationChangedCallback
        )
    }

    override fun handleCustomCommand(mediaSession: MediaSession, action: String, extras: android.os.Bundle): Boolean =
        defaultProvider.handleCustomCommand(mediaSession, action, extras)

    private companion object {
        const val LINE_CHECK_MS = 500L
    }
}
