package com.fendalix.core.designsystem

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// ── Light Theme Colors ──────────────────────────────────────────────────────

val LightFendaLixColors = FendaLixColors(
    FendaLixPalette.hydrationBlue,
    FendaLixPalette.hydrationBlueDark,
    FendaLixPalette.hydrationBlueLight,
    FendaLixPalette.hydrationBlueSubtle,
    FendaLixPalette.softWhite,
    FendaLixPalette.mint,
    FendaLixPalette.mintLight,
    FendaLixPalette.deepSlate,
    FendaLixPalette.lavender,
    FendaLixPalette.lavenderLight,
    FendaLixPalette.deepSlate,
    FendaLixPalette.softPeach,
    FendaLixPalette.softPeachLight,
    FendaLixPalette.warmMist,
    FendaLixPalette.softWhite,
    FendaLixPalette.softWhite,
    FendaLixPalette.deepSlate,
    FendaLixPalette.deepSlate,
    FendaLixPalette.deepSlate,
    FendaLixPalette.mutedSlate,
    FendaLixPalette.paleSlate,
    FendaLixPalette.softGreen,
    FendaLixPalette.softAmber,
    FendaLixPalette.softCoral,
    FendaLixPalette.softWhite,
    FendaLixPalette.faintSlate,
    FendaLixPalette.faintSlate,
    FendaLixPalette.hydrationBlueSubtle,
    FendaLixPalette.hydrationBlue,
    Color.White.copy(alpha = 0.7f),
    FendaLixPalette.paleSlate.copy(alpha = 0.35f),
    false,
)

// ── Dark Theme Colors ───────────────────────────────────────────────────────

val DarkFendaLixColors = FendaLixColors(
    FendaLixPalette.hydrationBlue,
    FendaLixPalette.hydrationBlueDark,
    FendaLixPalette.hydrationBlueLight.copy(alpha = 0.15f),
    FendaLixPalette.hydrationBlue.copy(alpha = 0.10f),
    FendaLixPalette.deepSlate,
    FendaLixPalette.mint,
    FendaLixPalette.mint.copy(alpha = 0.15f),
    FendaLixPalette.deepSlate,
    FendaLixPalette.lavender,
    FendaLixPalette.lavender.copy(alpha = 0.15f),
    FendaLixPalette.darkTextPrimary,
    FendaLixPalette.softPeach,
    FendaLixPalette.softPeach.copy(alpha = 0.15f),
    FendaLixPalette.darkBackground,
    FendaLixPalette.darkSurface,
    FendaLixPalette.darkSurfaceRaised,
    FendaLixPalette.darkTextPrimary,
    FendaLixPalette.darkTextPrimary,
    FendaLixPalette.darkTextPrimary,
    FendaLixPalette.darkTextSecondary,
    FendaLixPalette.darkTextTertiary,
    FendaLixPalette.softGreen,
    FendaLixPalette.softAmber,
    FendaLixPalette.softCoral,
    FendaLixPalette.deepSlate,
    FendaLixPalette.darkDivider,
    FendaLixPalette.darkBorder,
    FendaLixPalette.hydrationBlue.copy(alpha = 0.15f),
    FendaLixPalette.hydrationBlue,
    Color.White.copy(alpha = 0.05f),
    Color.Black.copy(alpha = 0.3f),
    true,
)

// ── Local Composition Local ─────────────────────────────────────────────────

val LocalFendaLixColors = staticCompositionLocalOf { LightFendaLixColors }
