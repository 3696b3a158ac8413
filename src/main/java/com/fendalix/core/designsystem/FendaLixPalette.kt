/*
 * Holds the app's color constants as Compose Color values in one object. The colors are grouped
 * into hue families with tonal variants, then neutral slate tones, three soft accents, and a
 * separate dark-theme set. Every entry is a plain val read directly by callers.
 */
package com.fendalix.core.designsystem

import androidx.compose.ui.graphics.Color

object FendaLixPalette {
    /**
     * Each family keeps its base tone under the plain name and adds suffixed variants. Only the
     * blue family has a Subtle variant, and peach has only a Light one.
     */
    val hydrationBlue = Color(0xFF8FD8E8)
    val hydrationBlueDark = Color(0xFF5CB8D4)
    val hydrationBlueLight = Color(0xFFD4F0F7)
    val hydrationBlueSubtle = Color(0xFFEAF7FB)

    val mint = Color(0xFFA8E6CF)
    val mintDark = Color(0xFF7DD4AF)
    val mintLight = Color(0xFFD4F3E7)

    val lavender = Color(0xFFC9B8F4)
    val lavenderDark = Color(0xFFA994E8)
    val lavenderLight = Color(0xFFE8E0FA)

    val softPeach = Color(0xFFFFD6BA)
    val softPeachLight = Color(0xFFFFEBDC)

    /**
     * The neutrals run from near-white backgrounds down to deepSlate, for text on light surfaces.
     */
    val warmMist = Color(0xFFF7FAFA)
    val softWhite = Color(0xFFFFFFFF)
    val deepSlate = Color(0xFF24343B)
    val mutedSlate = Color(0xFF718087)
    val paleSlate = Color(0xFFB0BEC5)
    val faintSlate = Color(0xFFE0E7EA)

    val softGreen = Color(0xFF9AD7B0)
    val softAmber = Color(0xFFF3C98B)
    val softCoral = Color(0xFFF0A6A6)

    /**
     * darkDivider has the same value as darkSurfaceRaised but is its own constant, so editing one
     * leaves the other unchanged.
     */
    val darkBackground = Color(0xFF1A2328)
    val darkSurface = Color(0xFF243038)
    val darkSurfaceRaised = Color(0xFF2D3B44)
    val darkTextPrimary = Color(0xFFE8EFF2)
    val darkTextSecondary = Color(0xFF9AACB4)
    val darkTextTertiary = Color(0xFF6B8290)
    val darkBorder = Color(0xFF3A4D58)
    val darkDivider = Color(0xFF2D3B44)
}
