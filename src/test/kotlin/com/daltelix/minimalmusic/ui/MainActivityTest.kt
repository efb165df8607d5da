/*
 * Drives MainActivity's Compose screens end to end under Robolectric, against MusicApiStub and a
 * real PlaybackService. It covers recommendations, search and its type filter, a failed search and
 * retry, favourites, playlists, and the open-player extra. Before each test, the view-model
 * factory's static is cleared, the server is started, and binding to the media session service is
 * wired to a freshly created service. After each test, that service is destroyed. Tests launch
 * through launch(), type into the query field, and poll the semantics tree with waitFor, because
 * the server and player answer on other threads.
 */
package com.daltelix.minimalmusic.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.MainActivity
import com.daltelix.minimalmusic.playback.PlaybackService
import com.daltelix.minimalmusic.stubs.MusicApiStub
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf

/** The app's screens through MainActivity, against the music API stub. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var app: Application
    private lateinit var serviceController: ServiceController<PlaybackService>

    /**
     * The rule is empty because ActivityScenario or Robolectric starts the activity. The rule only
     * finds nodes in whatever is composed.
     */
    @get:Rule val rule = createEmptyComposeRule()

    // The API stub, and the session service as MediaController reaches it on a device.
    @Before fun startStubAndService() {
        // AndroidViewModelFactory keeps the first Application in a static field; each test has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        // Reuses the running server and sets the endpoint property again. This also undoes the
        // broken endpoint that searchErrorAndRetry writes.
        MusicApiStub.start()
        app = ApplicationProvider.getApplicationContext()
        // create() runs the service's onCreate before anything binds to it.
        serviceController = Robolectric.buildService(PlaybackService::class.java).create()
        val service = serviceController.get()
        val component = ComponentName(app, PlaybackService::class.java)
        val bind = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
        // Robolectric then answers bindService for this intent with the binder the service returns
        // from onBind, so a controller in the app connects to this very instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
    }

    @After fun destroyService() {
        // Destroying the service releases its session before the next test creates a new one.
        serviceController.destroy()
    }

    @Test fun recommendationsShowOnStart() {
        val viewModel = launch()
        // The title comes from the view model's state, so the check does not depend on which
        // tracks the server returns.
        waitFor { viewModel.recommendationState.value.tracks.isNotEmpty() }
        rule.onNodeWithText("热门推荐").assertExists()
        rule.onAllNodes(hasText(viewModel.recommendationState.value.tracks.first().title)).onFirst().assertExists()
    }

    @Test fun searchShowsStubTrackAndTappingPlaysIt() {
        val viewModel = launch()
        search("七里香")
        // Taps the first 七里香 outside the query field, which starts playback.
        rule.onAllNodes(text("七里香")).onFirst().performClick()
        // The audio has played once its position moves (under Robolectric it may end at once).
        waitFor { shown(miniBar) && viewModel.playerState.value.let { it.mediaId == viewModel.currentTrack.value?.id && it.positionMs > 0 } }
    }

    @Test fun typeFilterLeavesOnlyThatType() {
        launch()
        search("七里香")
        // Requiring a Role leaves out plain result text and picks the filter control labelled 歌手.
        rule.onNode(hasText("歌手") and SemanticsMatcher.keyIsDefined(SemanticsProperties.Role)).performClick()
        // With the artist filter on, the artist name stays and the track title disappears.
        waitFor { shown(text("周杰伦")) && !shown(text("七里香")) }
    }

    @Test fun searchErrorAndRetry() {
        launch()
        // Set after launch but before typing, so the search requests go to port 9 on loopback
        // instead of the server.
        System.setProperty(MusicApiStub.ENDPOINT_PROPERTY, "http://127.0.0.1:9/api.php")
        // Waits for the 重试 control instead of the query appearing as a result.
        search("七里香", expect = "重试")
        rule.onNodeWithText("所有音源均搜索失败", substring = true).assertExists()
        // start() keeps the running server and restores the endpoint property, so the retry
        // reaches it.
        MusicApiStub.start()
        rule.onNodeWithText("重试").performClick()
        // The test passes only when the result appears and the retry control is gone.
        waitFor { shown(text("七里香")) && !shown(text("重试")) }
    }

    @Test fun favoriteTrackShowsInLibraryAndIsRemoved() {
        launch()
        search("七里香")
        // Matches nodes whose content description is exactly 收藏 and taps the first one.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("收藏"))).onFirst().performClick()
        tab("收藏")
        waitFor { shown(text("七里香")) }
        rule.onNodeWithContentDescription("取消收藏").performClick()
        waitFor { !shown(text("七里香")) }
    }

    @Test fun playlistCreateAddOpenRemove() {
        launch()
        tab("歌单")
        // The create button must stay disabled with the field empty and again after only spaces.
        rule.onNodeWithText("创建").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("创建").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("跑步")
        // It is enabled once the field holds more than blanks.
        rule.onNodeWithText("创建").performClick()
        waitFor { shown(hasText("跑步")) }
        tab("搜索")
        search("七里香")
        // Playing the track brings up the mini bar, and the player opened from it offers 加入歌单.
        rule.onAllNodes(text("七里香")).onFirst().performClick()
        waitFor { shown(miniBar) }
        rule.onNode(miniBar).performClick()
        rule.onNodeWithContentDescription("加入歌单").performClick()
        // Picks the new playlist by name in the chooser.
        rule.onNodeWithText("跑步").performClick()
        // Leaves the player so the tabs can be reached again.
        rule.onNodeWithContentDescription("返回").performClick()
        tab("歌单")
        rule.onNodeWithText("跑步").performClick()
        // The open playlist is recognised by the 移出歌单 button on its track row.
        waitFor { shownDescription("移出歌单") }
        rule.onNodeWithContentDescription("移出歌单").performClick()
        // Removing the only track leaves no such button.
        waitFor { !shownDescription("移出歌单") }
    }

    @Test fun openPlayerExtraOnLaunchAndOnNewIntent() {
        // setup() takes the activity through create, start, resume and visible, with the extra
        // already in the launch intent.
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent().putExtra(OPEN_PLAYER, true)).setup()
        waitFor { shown(hasText("正在播放")) }
        rule.onNodeWithContentDescription("返回").performClick()
        waitFor { !shown(hasText("正在播放")) }
        // newIntent hands the same extra to the running activity after the player was closed.
        controller.newIntent(launcherIntent().putExtra(OPEN_PLAYER, true))
        // The write came from outside Compose; after an earlier test in this JVM, Robolectric's reset
        // of the main looper can leave Compose's own applier of such writes stopped.
        Snapshot.sendApplyNotifications()
        waitFor { shown(hasText("正在播放")) }
    }

    /**
     * Launcher action and category with an explicit class, as the home screen starts the app.
     */
    private fun launcherIntent() = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(app, MainActivity::class.java)

    private fun launch(): MainViewModel {
        lateinit var viewModel: MainViewModel
        // onActivity runs the block on the main thread before returning, so the lateinit is set
        // before it is read. A ViewModelProvider on the activity yields the instance the activity
        // already holds.
        ActivityScenario.launch<MainActivity>(launcherIntent()).onActivity {
            viewModel = ViewModelProvider(it)[MainViewModel::class.java]
        }
        return viewModel
    }

    private fun search(query: String, expect: String = query) {
        rule.onNode(hasSetTextAction()).performTextInput(query)
        // Waits until the expected text shows outside the query field. By default that is the
        // query itself appearing as a result.
        waitFor { shown(text(expect)) }
    }

    // A text on screen outside the query field, which also holds the query.
    private fun text(value: String) = hasText(value) and !hasSetTextAction()

    /**
     * Restricting to Role.Tab keeps the label from matching other text on screen.
     */
    private fun tab(label: String) =
        rule.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

    /**
     * fetchSemanticsNodes returns an empty list instead of failing when nothing matches, which
     * makes it usable as a polled condition.
     */
    private fun shown(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    private fun shownDescription(description: String) =
        shown(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf(description)))

    // Runs the main looper in steps while the stub and the player work on their own threads.
    private fun waitFor(condition: () -> Boolean) {
        // After 20 s of wall time, the assertion fails with "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // idleFor advances the paused main looper's clock by 20 ms and runs whatever falls
            // due. The short sleep gives the server and player threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * Both texts must sit on one merged node. The tests use this to spot the mini bar once the
     * track plays.
     */
    private val miniBar = hasText("七里香") and hasText("周杰伦")

    private companion object {
        // The extra that MainActivity is launched with to open the player screen.
        const val OPEN_PLAYER = "com.example.minimalmusic.extra.OPEN_PLAYER"
    }
}
