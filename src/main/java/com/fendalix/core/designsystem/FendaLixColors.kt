package com.fendalix.core.designsystem

import androidx.compose.ui.graphics.Color

/**
 * FendaLix colour tokens.
 *
 * Light and dark palettes fill the same semantic slots; [isDark] tells them apart.
 */
data class FendaLixColors(
    // Primary
    val primary: Color,
    val primaryDark: Color,
    val primaryLight: Color,
    val primarySubtle: Color,
    val onPrimary: Color,

    // Secondary
    val secondary: Color,
    val secondaryLight: Color,
    val onSecondary: Color,

    // Tertiary
    val tertiary: Color,
    val tertiaryLight: Color,
    val onTertiary: Color,

    // Warm accent
    val warmAccent: Color,
    val warmAccentLight: Color,

    // Surfaces
    val background: Color,
    val surface: Color,
    val surfaceRaised: Color,
    val onBackground: Color,
    val onSurface: Color,

    // Text hierarchy
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,

    // Status
    val success: Color,
    val warning: Color,
    val error: Color,
    val onError: Color,

    // Borders & progress
    val divider: Color,
    val border: Color,
    val progressTrack: Color,
    val progressFill: Color,

    // Neomorphism shadows
    val neomorphHighlight: Color,
    val neomorphShadow: Color,

    val isDark: Boolean,
)
