/*
 * Wraps the app screen, inside the app theme, as a plain function of the Composer and the change
 * flags, so it can be passed wherever such a function is expected.
 */
package com.daltelix.minimalmusic.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.daltelix.minimalmusic.MainActivity
import com.daltelix.minimalmusic.ui.theme.MinimalMusicTheme

/**
 * MainActivity's content in its compiled form, which takes the Composer and the change flags: the
 * app screen in the app theme. index numbers the activity's contents; 0, the app screen, is the
 * only one. The activity's openPlayerState opens the player.
 */
class ActivityContent(private val activity: MainActivity, index: Int) : (Composer, Int) -> Unit {
    /**
     * viewModel() resolves MainViewModel from the current view model store owner. openPlayerState
     * is the activity's own state object, so the screen and the activity share it.
     */
    @Suppress("UNCHECKED_CAST")
    private val content = @Composable {
        MinimalMusicTheme {
            MinimalMusicApp(viewModel(), activity.openPlayerState)
        }
    } as (Composer, Int) -> Unit

    override fun invoke(composer: Composer, changed: Int) = content(composer, changed)
}
