package com.fendalix.core.designsystem

import androidx.compose.ui.graphics.Color

/**
 * Colors are ARGB; the 0xFF alpha byte makes every entry fully opaque, so any translucency must be
 * applied where a color is used.
 */
object FendaLixPalette {
    val HydrationBlue = Color(0xFF8FD8E8)
    val HydrationBlueDark = Color(0xFF5CB8D4)
    val HydrationBlueLight = Color(0xFFD4F0F7)
    val HydrationBlueSubtle = Color(0xFFEAF7FB)

    val Mint = Color(0xFFA8E6CF)
    val MintDark = Color(0xFF7DD4AF)
    val MintLight = Color(0xFFD4F3E7)

    val Lavender = Color(0xFFC9B8F4)
    val LavenderDark = Color(0xFFA994E8)
    val LavenderLight = Color(0xFFE8E0FA)

    val SoftPeach = Color(0xFFFFD6BA)
    val SoftPeachLight = Color(0xFFFFEBDC)

    val WarmMist = Color(0xFFF7FAFA)
    val SoftWhite = Color(0xFFFFFFFF)
    val DeepSlate = Color(0xFF24343B)
    val MutedSlate = Color(0xFF718087)
    val PaleSlate = Color(0xFFB0BEC5)
    val FaintSlate = Color(0xFFE0E7EA)

    val SoftGreen = Color(0xFF9AD7B0)
    val SoftAmber = Color(0xFFF3C98B)
    val SoftCoral = Color(0xFFF0A6A6)

    /**
     * DarkDivider has the same value as DarkSurfaceRaised but is its own constant, so editing one
     * leaves the other unchanged.
     */
    val DarkBackground = Color(0xFF1A2328)
    val DarkSurface = Color(0xFF243038)
    val DarkSurfaceRaised = Color(0xFF2D3B44)
    val DarkTextPrimary = Color(0xFFE8EFF2)
    val DarkTextSecondary = Color(0xFF9AACB4)
    val DarkTextTertiary = Color(0xFF6B8290)
    val DarkBorder = Color(0xFF3A4D58)
    val DarkDivider = Color(0xFF2D3B44)
}
