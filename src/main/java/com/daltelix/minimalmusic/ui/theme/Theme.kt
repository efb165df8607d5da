/*
 * Builds a single light Material 3 color scheme from the mint palette and supplies it through
 * MaterialTheme, so composables inside content read these colors from MaterialTheme.colorScheme.
 */
package com.daltelix.minimalmusic.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not set here keep the lightColorScheme defaults.
 */
private val MorningWindColors = lightColorScheme(
    primary = MintPrimary,
    onPrimary = MintOnPrimary,
    primaryContainer = MintPrimaryContainer,
    onPrimaryContainer = MintOnPrimaryContainer,
    secondary = MintSecondary,
    background = MintBackground,
    surface = MintSurface,
    surfaceVariant = MintSurfaceVariant,
    error = MintError,
    outline = MintOutline
)

@Composable
fun MinimalMusicTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = MorningWindColors,
        content = content
    )
}
