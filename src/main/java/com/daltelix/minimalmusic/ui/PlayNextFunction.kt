/*
 * Wraps the view model's playNext as a no-argument callback.
 */
package com.daltelix.minimalmusic.ui

import kotlin.Unit

internal class PlayNextFunction(private val viewModel: MainViewModel) : Function0<Unit> {
    override fun invoke() { viewModel.playNext() }
}
