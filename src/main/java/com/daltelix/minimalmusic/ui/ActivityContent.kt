package com.daltelix.minimalmusic.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.daltelix.minimalmusic.MainActivity
import com.daltelix.minimalmusic.ui.theme.MinimalMusicTheme

/**
 * MainActivity's content: the app screen in the app theme. index numbers the activity's contents;
 * 0, the app screen, is the only one. The activity's openPlayerState opens the player.
 */
class ActivityContent(private val activity: MainActivity, index: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MinimalMusicTheme {
            MinimalMusicApp(viewModel(), activity.openPlayerState)
        }
    }
}
