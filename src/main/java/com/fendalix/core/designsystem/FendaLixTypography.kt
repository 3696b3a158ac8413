package com.fendalix.core.designsystem

import androidx.compose.ui.text.TextStyle

/**
 * FendaLixTheme provides the same DefaultFendaLixTypography in light and dark mode.
 */
data class FendaLixTypography(
    val displayHero: TextStyle,
    val displayMetric: TextStyle,
    val headlineLarge: TextStyle,
    val headlineMedium: TextStyle,
    val titleLarge: TextStyle,
    val titleMedium: TextStyle,
    val bodyLarge: TextStyle,
    val bodyMedium: TextStyle,
    val bodySmall: TextStyle,
    val labelLarge: TextStyle,
    val labelMedium: TextStyle,
    val labelSmall: TextStyle,
)
