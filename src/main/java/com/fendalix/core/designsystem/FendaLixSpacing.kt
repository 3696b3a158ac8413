/*
 * Defines a spacing scale as a data class of Dp defaults and serves a default instance through a
 * static composition local.
 */
package com.fendalix.core.designsystem

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The scale grows by 4 dp from 4 to 24, then by 8 dp to 40. The role fields equal scale steps,
 * except touchTargetMin.
 */
data class FendaLixSpacing(
    val xxs: Dp = 4.dp,
    val xs: Dp = 8.dp,
    val s: Dp = 12.dp,
    val m: Dp = 16.dp,
    val l: Dp = 20.dp,
    val xl: Dp = 24.dp,
    val xxl: Dp = 32.dp,
    val xxxl: Dp = 40.dp,
    val screenPadding: Dp = 24.dp,
    val cardPadding: Dp = 20.dp,
    val sectionGap: Dp = 24.dp,
    val componentGap: Dp = 12.dp,
    val touchTargetMin: Dp = 48.dp,
)

val DefaultFendaLixSpacing = FendaLixSpacing()

/**
 * Reads outside FendaLixTheme get DefaultFendaLixSpacing.
 */
val LocalFendaLixSpacing = staticCompositionLocalOf { DefaultFendaLixSpacing }
