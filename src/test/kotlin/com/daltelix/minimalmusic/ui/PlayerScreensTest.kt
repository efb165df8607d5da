package com.daltelix.minimalmusic.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.MainActivity
import com.daltelix.minimalmusic.playback.PlaybackService
import com.daltelix.minimalmusic.stubs.MusicApiStub
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The browse and player screens through MainActivity, against the API stub and PlaybackService. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PlayerScreensTest {
    // The stub and the bindable service exist before the activity starts.
    @get:Rule(order = 0) val host = object : ExternalResource() {
        private val serviceController = Robolectric.buildService(PlaybackService::class.java)

        override fun before() {
            MusicApiStub.start()
            // The view-model factory keeps the first Application it saw in a static; each test has its own.
            ReflectionHelpers.setStaticField(AndroidViewModelFactory::class.java, "_instance", null)
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val service = serviceController.create().get()
            val component = ComponentName(app, PlaybackService::class.java)
            val bind = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
        }

        // Releases the media session, whose id must stay unique in the process.
        override fun after() {
            serviceController.destroy()
        }
    }

    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what\n" + rule.onRoot().printToString() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    private fun waitForNode(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        waitFor(matcher.description) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodes(matcher).onFirst()
    }

    // A row that can be tapped, not the query field that holds the same text.
    private fun row(text: String) = hasText(text) and hasClickAction() and !hasSetTextAction()

    private fun search(query: String) = rule.onNodeWithText("搜索歌曲、歌手、专辑").performTextInput(query)

    @Test fun artistFromSearchShowsItsTracksThatPlay() {
        search("周杰伦")
        rule.onNode(row("歌手")).performClick()
        waitForNode(row("周杰伦")).performClick()
        waitForNode(row("晴天"))
        rule.onAllNodes(row("七里香")).onFirst().performClick()
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("搜索歌曲、歌手、专辑").assertExists()
        waitForNode(row("七里香") and hasAnyDescendant(hasContentDescription("暂停") or hasContentDescription("播放")))
    }

    private fun isActive(line: String): Boolean {
        val layouts = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText(line, useUnmergedTree = true).fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.fontWeight == FontWeight.Bold
    }

    private fun positionMs() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        .onFirst().fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current

    @Test fun lyricsFollowThePositionAndATappedLineSeeks() {
        search("晴天")
        waitForNode(row("晴天")).performClick()
        // Paused at once (audio outruns the clock under Robolectric), the position moves only by seeking.
        waitForNode(hasContentDescription("暂停")).performClick()
        // The mini player bar opens the player.
        waitForNode(row("晴天") and hasAnyDescendant(hasContentDescription("播放"))).performClick()
        rule.onNodeWithText("正在播放").assertExists()
        waitForNode(hasText("清晨的光落在窗台"))

        rule.onNode(row("放进楼下那条小河")).performClick()
        waitFor("tapped line active") { isActive("放进楼下那条小河") }
        assertEquals(16_400f, positionMs())
        assertFalse(isActive("清晨的光落在窗台"))

        rule.onNode(row("清晨的光落在窗台")).performClick()
        waitFor("first line active") { isActive("清晨的光落在窗台") }
        assertEquals(2_000f, positionMs())
        assertFalse(isActive("放进楼下那条小河"))
    }
}
