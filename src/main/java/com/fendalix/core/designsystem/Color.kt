package com.fendalix.core.designsystem

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// ── Light Theme Colors ──────────────────────────────────────────────────────

val LightFendaLixColors = FendaLixColors(
    primary = FendaLixPalette.hydrationBlue,
    primaryDark = FendaLixPalette.hydrationBlueDark,
    primaryLight = FendaLixPalette.hydrationBlueLight,
    primarySubtle = FendaLixPalette.hydrationBlueSubtle,
    onPrimary = FendaLixPalette.softWhite,
    secondary = FendaLixPalette.mint,
    secondaryLight = FendaLixPalette.mintLight,
    onSecondary = FendaLixPalette.deepSlate,
    tertiary = FendaLixPalette.lavender,
    tertiaryLight = FendaLixPalette.lavenderLight,
    onTertiary = FendaLixPalette.deepSlate,
    warmAccent = FendaLixPalette.softPeach,
    warmAccentLight = FendaLixPalette.softPeachLight,
    background = FendaLixPalette.warmMist,
    surface = FendaLixPalette.softWhite,
    surfaceRaised = FendaLixPalette.softWhite,
    onBackground = FendaLixPalette.deepSlate,
    onSurface = FendaLixPalette.deepSlate,
    textPrimary = FendaLixPalette.deepSlate,
    textSecondary = FendaLixPalette.mutedSlate,
    textTertiary = FendaLixPalette.paleSlate,
    success = FendaLixPalette.softGreen,
    warning = FendaLixPalette.softAmber,
    error = FendaLixPalette.softCoral,
    onError = FendaLixPalette.softWhite,
    divider = FendaLixPalette.faintSlate,
    border = FendaLixPalette.faintSlate,
    progressTrack = FendaLixPalette.hydrationBlueSubtle,
    progressFill = FendaLixPalette.hydrationBlue,
    neomorphHighlight = Color.White.copy(alpha = 0.7f),
    neomorphShadow = FendaLixPalette.paleSlate.copy(alpha = 0.35f),
    isDark = false,
)

// ── Dark Theme Colors ───────────────────────────────────────────────────────

val DarkFendaLixColors = FendaLixColors(
    primary = FendaLixPalette.hydrationBlue,
    primaryDark = FendaLixPalette.hydrationBlueDark,
    primaryLight = FendaLixPalette.hydrationBlueLight.copy(alpha = 0.15f),
    primarySubtle = FendaLixPalette.hydrationBlue.copy(alpha = 0.10f),
    onPrimary = FendaLixPalette.deepSlate,
    secondary = FendaLixPalette.mint,
    secondaryLight = FendaLixPalette.mint.copy(alpha = 0.15f),
    onSecondary = FendaLixPalette.deepSlate,
    tertiary = FendaLixPalette.lavender,
    tertiaryLight = FendaLixPalette.lavender.copy(alpha = 0.15f),
    onTertiary = FendaLixPalette.darkTextPrimary,
    warmAccent = FendaLixPalette.softPeach,
    warmAccentLight = FendaLixPalette.softPeach.copy(alpha = 0.15f),
    background = FendaLixPalette.darkBackground,
    surface = FendaLixPalette.darkSurface,
    surfaceRaised = FendaLixPalette.darkSurfaceRaised,
    onBackground = FendaLixPalette.darkTextPrimary,
    onSurface = FendaLixPalette.darkTextPrimary,
    textPrimary = FendaLixPalette.darkTextPrimary,
    textSecondary = FendaLixPalette.darkTextSecondary,
    textTertiary = FendaLixPalette.darkTextTertiary,
    success = FendaLixPalette.softGreen,
    warning = FendaLixPalette.softAmber,
    error = FendaLixPalette.softCoral,
    onError = FendaLixPalette.deepSlate,
    divider = FendaLixPalette.darkDivider,
    border = FendaLixPalette.darkBorder,
    progressTrack = FendaLixPalette.hydrationBlue.copy(alpha = 0.15f),
    progressFill = FendaLixPalette.hydrationBlue,
    neomorphHighlight = Color.White.copy(alpha = 0.05f),
    neomorphShadow = Color.Black.copy(alpha = 0.3f),
    isDark = true,
)

// ── Local Composition Local ─────────────────────────────────────────────────

val LocalFendaLixColors = staticCompositionLocalOf { LightFendaLixColors }
