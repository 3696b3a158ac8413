/*
 * Draws a Box that fills all the space it is given and paints it in the theme's background colour,
 * then runs the caller's content in that Box's scope.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Full-screen backdrop in the theme's background colour; screens draw their content on top.
 */
@Composable
fun FendaLixBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier comes first in the chain, so padding set there lies outside the
    // painted area; content can use BoxScope's align to place children.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(FendaLixTheme.colors.background),
        content = content,
    )
}
