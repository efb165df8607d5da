/*
 * Fixed colors for the light mint palette, which Theme.kt assigns to Material 3 color roles.
 */
package com.daltelix.minimalmusic.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is written as 0xAARRGGBB, and every color here has full opacity.
 */
val MintPrimary = Color(0xFF247A58)
val MintOnPrimary = Color(0xFFFFFFFF)
val MintPrimaryContainer = Color(0xFFCDEFD8)
val MintOnPrimaryContainer = Color(0xFF0B3827)
val MintSecondary = Color(0xFF527565)
val MintBackground = Color(0xFFF7FCF8)
val MintSurface = Color(0xFFFBFEFC)
val MintSurfaceVariant = Color(0xFFE0EDE5)
val MintOutline = Color(0xFF6F8177)
val MintError = Color(0xFFBA1A1A)
