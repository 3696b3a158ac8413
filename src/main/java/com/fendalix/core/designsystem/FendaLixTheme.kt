/*
 * Exposes theme values through composable getters that each read a composition local where called,
 * so results follow the nearest enclosing provider.
 */
package com.fendalix.core.designsystem

import androidx.compose.runtime.Composable

object FendaLixTheme {
    val colors: FendaLixColors
        @Composable get() = LocalFendaLixColors.current

    val typography: FendaLixTypography
        @Composable get() = LocalFendaLixTypography.current

    val spacing: FendaLixSpacing
        @Composable get() = LocalFendaLixSpacing.current

    val shapes: FendaLixShapes
        @Composable get() = LocalFendaLixShapes.current
}
