/*
 * Runs the whole app in Robolectric from a single entry method. The playback service is created,
 * and its binder registered for binding, before the activity launches. After the launch, the
 * paused main looper is pumped by hand until the view model's recommendation state settles. The
 * Compose semantics tree is then walked depth first and the decor view drawn into a bitmap. The
 * view model is shared between the launch and the wait loop through a lateinit that the first
 * onActivity call fills.
 */
package com.daltelix.minimalmusic

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.daltelix.minimalmusic.playback.PlaybackService
import com.daltelix.minimalmusic.stubs.MusicApiStub
import com.daltelix.minimalmusic.ui.MainViewModel
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command, not a test (surefire's default includes leave this name out): starts the API
 * stub, opens the app as the launcher does, waits for the recommendations, prints the text on the
 * screen and writes target/app-start.png.
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStart {
    /**
     * An empty compose rule launches nothing itself; it only exposes the semantics tree of the
     * activity that the scenario starts below.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() {
        println("music API stub: ${MusicApiStub.start()}")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric binds services only where told: the session service, as Android would bind it.
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        val component = ComponentName(app, PlaybackService::class.java)
        val bind = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
        // Maps a bind with this intent to the binder from this instance's own onBind. This happens
        // before the launch, so a bind made while the activity starts is already answered.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
        // Same action and category a home-screen launcher sends, but aimed explicitly at
        // MainActivity.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
        val scenario = ActivityScenario.launch<MainActivity>(launcher)
        lateinit var viewModel: MainViewModel
        // onActivity runs on the main thread and returns after the block, so the lateinit is set
        // before the loop reads it; the provider returns the activity's existing view model.
        scenario.onActivity { viewModel = ViewModelProvider(it)[MainViewModel::class.java] }
        // A 30-second deadline: when it passes, the loop ends and whatever state exists is
        // printed, with no failure raised.
        val end = System.currentTimeMillis() + 30_000
        // Waits while loading, or while nothing has arrived yet (no tracks and no message); either
        // a track list or a message ends the wait.
        while (viewModel.recommendationState.value.let { it.isLoading || it.tracks.isEmpty() && it.message == null } &&
            System.currentTimeMillis() < end
        ) {
            // Robolectric's main looper is paused, so posted work runs only when idled; 20 ms of
            // fake time per round also fires delayed tasks, and the short real sleep gives
            // background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        printTexts(rule.onRoot().fetchSemanticsNode())
        scenario.onActivity {
            val view = it.window.decorView
            // Sized from the laid-out decor view, so the image matches the screen set by the class
            // qualifiers.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/app-start.png")
            // PNG is lossless, so the quality argument has no effect; use closes the stream even
            // if compress throws.
            file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("screenshot: ${file.absolutePath} (${view.width}x${view.height})")
        }
    }

    // One line per element on screen, in layout order.
    private fun printTexts(node: SemanticsNode) {
        // Non-empty editable text comes first, then every Text value; a node with neither prints
        // nothing, but its children are still visited.
        val texts = listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.ifEmpty { null }) +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        if (texts.isNotEmpty()) println(texts.joinToString("  "))
        // Recursing in child order gives the depth-first, top-to-bottom output.
        node.children.forEach(::printTexts)
    }
}
