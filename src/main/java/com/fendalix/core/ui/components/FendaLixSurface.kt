/*
 * Wraps caller content in a Box whose shape, colour, shadow and inner padding come from the theme
 * unless overridden. The modifier chain sets how these layers stack, so their order decides where
 * the shadow, fill and content appear.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Borderless surface with a soft shadow tinted from the primary text colour, no outline.
 */
@Composable
fun FendaLixSurface(
    modifier: Modifier = Modifier,
    shape: Shape = FendaLixTheme.shapes.medium,
    containerColor: Color = FendaLixTheme.colors.surface,
    elevation: Dp = 2.dp,
    contentPadding: Dp = 20.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier comes first, so its size and outer spacing sit outside the shadow. The
    // shadow is drawn before clip, with clip=false, so it falls outside the shape. Clipping before
    // background keeps the fill inside the shape. Padding comes last, so content is inset within
    // the coloured area.
    Box(
        modifier = modifier
            .shadow(
                elevation = elevation,
                shape = shape,
                clip = false,
                ambientColor = FendaLixTheme.colors.textPrimary.copy(alpha = 0.05f),
                spotColor = FendaLixTheme.colors.textPrimary.copy(alpha = 0.05f),
            )
            .clip(shape)
            .background(containerColor)
            .padding(contentPadding),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}
