/*
 * Runs the real playback service under Robolectric and drives it through the container's
 * PlaybackConnection. Before each test the service is created and its binder registered, so the
 * connection's bind resolves to this instance. Connection calls are launched on the main scope,
 * and the paused main looper is pumped until a condition on the published state or the player
 * holds. Each test therefore checks both what the connection reports and what the underlying
 * player actually does.
 */
package com.daltelix.minimalmusic.playback

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.media3.common.Player
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.MinimalMusicApplication
import com.daltelix.minimalmusic.model.MusicTrack
import com.daltelix.minimalmusic.stubs.MediaStoreStub
import com.daltelix.minimalmusic.stubs.MusicApiStub
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf

/** PlaybackConnection as AppContainer builds it, driving PlaybackService against the API stub. */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    private val app = ApplicationProvider.getApplicationContext<MinimalMusicApplication>()
    private lateinit var serviceController: ServiceController<PlaybackService>
    private lateinit var service: PlaybackService
    private lateinit var connection: PlaybackConnection
    /**
     * Read through the live session on every access; the not-null assertion throws once destroy
     * has cleared the session.
     */
    private val player: Player get() = service.mediaSession!!.player

    @Before fun startServiceAsTheHostDoes() {
        // Started first, so stream, lyric and search requests made during a test reach the stub.
        MusicApiStub.start()
        serviceController = Robolectric.buildService(PlaybackService::class.java).create()
        service = serviceController.get()
        val component = ComponentName(app, PlaybackService::class.java)
        val bind = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
        // The binder from the service's own onBind is what a bind with this intent returns.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
        // Taken only after the binding is registered.
        connection = app.container.value.playbackConnection
    }

    @After fun destroyService() {
        // Skipped when a test has already destroyed the service, which leaves mediaSession null.
        if (service.mediaSession != null) serviceController.destroy()
    }

    private fun track(id: String, title: String, artist: String) =
        MusicTrack(id = "gdstudio_netease:track:$id", title = title, artists = artist, sourceId = "gdstudio_netease", sourceTrackId = id)

    private val sunny = track("1901001", "晴天", "周杰伦")
    private val queue = listOf(sunny, track("1901002", "七里香", "周杰伦"), track("1901003", "搁浅", "周杰伦"))

    /**
     * Returns the final result of done, so callers assert on it instead of timing out silently.
     * Each round advances the paused looper by 20 ms of fake time and sleeps 5 ms of real time.
     */
    private fun idleUntil(timeoutMs: Long = 60_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        return done()
    }

    private fun run(block: suspend PlaybackConnection.() -> Unit) {
        // MainScope dispatches to the main thread, so the block advances only while idleUntil
        // pumps the looper; the test thread must not block waiting for it.
        val job = MainScope().launch { connection.block() }
        // Fails if the block has not finished within the default 60 seconds.
        assertTrue(idleUntil { job.isCompleted })
    }

    /** Audio runs faster than the clock under Robolectric: repeating one track keeps it current. */
    private fun playUntilMoving(track: MusicTrack, tracks: List<MusicTrack> = listOf(track)) {
        run { setPlaybackMode(PlaybackMode.REPEAT_ONE); play(track, tracks) }
        // A position above 0 shows audio is decoding, not just that play was requested.
        val moving = idleUntil { connection.state.value.isPlaying && connection.state.value.positionMs > 0 }
        assertTrue("state ${connection.state.value}", moving)
    }

    @Test fun stubTrackPlaysAndControlsReachThePlayer() {
        playUntilMoving(sunny, queue)
        assertEquals(Player.STATE_READY, player.playbackState)
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertEquals(sunny.id, connection.state.value.mediaId)
        // The duration comes from the loaded stream and must exceed 20 seconds.
        assertTrue(connection.state.value.durationMs > 20_000)

        run { playNext() }
        // hasPrevious confirms that the second queue entry is current.
        assertTrue(idleUntil { connection.state.value.mediaId == queue[1].id && connection.state.value.hasPrevious })
        run { playPrevious() }
        assertTrue(idleUntil { connection.state.value.mediaId == sunny.id && connection.state.value.isPlaying })

        run { togglePlayPause() }
        // Both the player's request flag and the published state must show paused.
        assertTrue(idleUntil { !player.playWhenReady && !connection.state.value.isPlaying })
        run { seekTo(12_000) }
        // Paused, so the position stays at exactly 12,000 ms and both values compare exactly.
        assertTrue(idleUntil { player.currentPosition == 12_000L && connection.state.value.positionMs == 12_000L })
        run { setVolume(0.4f) }
        assertTrue(idleUntil { player.volume == 0.4f })
        run { setPlaybackMode(PlaybackMode.SHUFFLE) }
        // Shuffle turns on shuffle and turns repeat off, replacing the repeat-one mode set
        // earlier.
        assertTrue(idleUntil { player.shuffleModeEnabled && player.repeatMode == Player.REPEAT_MODE_OFF })
        assertEquals(PlaybackMode.SHUFFLE, connection.state.value.playbackMode)
    }

    @Test fun localTrackFoundBySearchPlaysFromItsContentUri() {
        MediaStoreStub.register()
        // Searches every registered source, including the local one backed by the stubbed media
        // store.
        val page = runBlocking { app.container.value.sourceRegistry.search("夏木") }
        val local = page.tracks.single { it.sourceId == "local" }
        playUntilMoving(local)
        // The local track plays its stored content URI unchanged.
        assertEquals(local.localUri, player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test fun failingPrimaryStreamPlaysAtCompatibilityQuality() {
        // The stub's br=999 file of this track holds no decodable audio.
        val broken = track("1901101", "灯塔", "山岚")
        playUntilMoving(broken)
        // The state flag and the quality read back from the current item's URI must both show the
        // fallback.
        assertTrue(connection.state.value.isCompatibilityQuality)
        assertEquals(PlaybackQuality.COMPATIBILITY, PlaybackUri.quality(player.currentMediaItem!!.localConfiguration!!.uri))
    }

    @Test fun notificationShowsTheCurrentLyricLine() {
        playUntilMoving(sunny)
        run { togglePlayPause() }
        assertTrue(idleUntil { !player.playWhenReady })
        // Paused first, so the position holds at 3,000 ms while the notification updates.
        run { seekTo(3_000) }
        assertTrue("text ${postedText()}", idleUntil { postedText() == "清晨的光落在窗台" })
        // Playing on, the notification follows the lines.
        run { togglePlayPause() }
        // Any of three later lines is accepted, since how far playback has run when the check
        // succeeds varies.
        assertTrue("text ${postedText()}", idleUntil { postedText() in listOf("杯里的茶还冒着热气", "我把昨天折成纸船", "放进楼下那条小河") })
    }

    /**
     * Text of the newest posted notification, or null before any is posted.
     */
    private fun postedText(): String? = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.lastOrNull()?.extras?.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString()

    @Test fun taskRemovalStopsThePausedServiceOnlyAndDestroyReleases() {
        playUntilMoving(sunny)
        // While playing, task removal leaves the service running.
        service.onTaskRemoved(null)
        assertFalse(shadowOf(service).isStoppedBySelf)
        run { togglePlayPause() }
        assertTrue(idleUntil { !player.playWhenReady })
        service.onTaskRemoved(null)
        // Once paused, the same call stops it.
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Kept before destroy, because the player getter goes through the session that destroy
        // clears.
        val released = player
        serviceController.destroy()
        assertNull(service.mediaSession)
        // The released player has gone back to the idle state.
        assertEquals(Player.STATE_IDLE, released.playbackState)
    }
}
