/*
 * Forwards each volume value to the view model's setVolume.
 */
package com.daltelix.minimalmusic.ui

import kotlin.Unit

internal class SetVolumeFunction(private val viewModel: MainViewModel) : (Float) -> Unit {
    override fun invoke(volume: Float) { viewModel.setVolume(volume) }
}
