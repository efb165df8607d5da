/*
 * Holds six fixed composable lambdas for the player and browsing screens: a now-playing title and
 * five icons (back, add to playlist, previous, next, and a second back). Each lambda is built once
 * as a property of a singleton object. Callers therefore get the same instance on every
 * recomposition instead of a new lambda each time.
 */
package com.daltelix.minimalmusic.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.PlaylistAdd
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPlayerScreens {

    /**
     * The suppression silences the lint warning about composables that cannot skip recomposition;
     * each block here takes no parameters and only emits fixed content.
     */
    @Suppress("NonSkippableComposable")
    internal val nowPlayingTitle = composableLambdaInstance(
        key = -184184965,
        tracked = false,
        block = @Composable { ->
            Text(text = "正在播放")
        },
    )

    @Suppress("NonSkippableComposable")
    internal val playerBackIcon = composableLambdaInstance(
        key = 690016283,
        tracked = false,
        block = @Composable {
            // contentDescription is the accessibility label read out for this icon-only control.
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = "返回",
            )
        },
    )

    @Suppress("NonSkippableComposable")
    internal val addToPlaylistIcon = composableLambdaInstance(
        key = -182009075,
        tracked = false,
        block = @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.PlaylistAdd,
                contentDescription = "加入歌单",
            )
        },
    )

    @Suppress("NonSkippableComposable")
    internal val previousIcon = composableLambdaInstance(
        key = -2105219205,
        tracked = false,
        block = @Composable {
            // Both skip icons are set to 34 dp, while the other icons keep the default Icon size.
            Icon(
                imageVector = Icons.Rounded.SkipPrevious,
                contentDescription = "上一曲",
                modifier = Modifier.size(34.dp),
            )
        },
    )

    @Suppress("NonSkippableComposable")
    internal val nextIcon = composableLambdaInstance(
        key = -448537229,
        tracked = false,
        block = @Composable {
            Icon(
                imageVector = Icons.Rounded.SkipNext,
                contentDescription = "下一曲",
                modifier = Modifier.size(34.dp),
            )
        },
    )

    /**
     * This uses the same icon and label as playerBackIcon but is a separate instance with its own
     * key.
     */
    @Suppress("NonSkippableComposable")
    internal val browseBackIcon = composableLambdaInstance(
        key = 984978898,
        tracked = false,
        block = @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = "返回",
            )
        },
    )
}
