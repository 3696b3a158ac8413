package com.fendalix.core.designsystem

import androidx.compose.runtime.staticCompositionLocalOf

val DefaultFendaLixShapes = FendaLixShapes()

/**
 * Reads outside FendaLixTheme get DefaultFendaLixShapes; static, so a changed value recomposes all
 * provided content.
 */
val LocalFendaLixShapes = staticCompositionLocalOf { DefaultFendaLixShapes }
