/*
 * Wraps content in providers for the four theme locals, switching only the color set between light
 * and dark.
 */
package com.fendalix.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun FendaLixTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // darkTheme defaults to the system setting; passing false forces LightFendaLixColors even on a
    // dark device.
    val colors = if (darkTheme) DarkFendaLixColors else LightFendaLixColors

    CompositionLocalProvider(
        LocalFendaLixColors provides colors,
        LocalFendaLixTypography provides DefaultFendaLixTypography,
        LocalFendaLixSpacing provides DefaultFendaLixSpacing,
        LocalFendaLixShapes provides DefaultFendaLixShapes,
        content = content,
    )
}
