/*
 * Draws a soft two-tone shadow behind the content, then lays the content on a clipped, padded
 * surface of the same shape. First the shape is drawn in the highlight colour, with a blurred copy
 * pushed up and to the left. Then the shape is drawn again in the surface colour, with a darker
 * blurred copy pushed down and to the right. That second fill covers the first, so only the light
 * glow at the top-left and the dark glow at the bottom-right stay visible.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Neomorphic surface with subtle raised/depressed effect.
 */
@Suppress("unused")
@Composable
fun NeomorphicSurface(
    modifier: Modifier = Modifier,
    shape: Shape = FendaLixTheme.shapes.medium,
    surfaceColor: Color = FendaLixTheme.colors.surface,
    highlightColor: Color = FendaLixTheme.colors.neomorphHighlight,
    shadowColor: Color = FendaLixTheme.colors.neomorphShadow,
    offset: Dp = 4.dp,
    blurRadius: Dp = 8.dp,
    padding: Dp = FendaLixTheme.spacing.cardPadding,
    content: @Composable BoxScope.() -> Unit
) {
    // drawBehind comes before clip in the chain, so the blurred shadows are not clipped and can
    // spread past the shape's bounds. The clip, background and padding apply only to what is drawn
    // after them, including the content.
    Box(
        modifier = modifier
            .drawBehind {
                // Draw highlight shadow (top-left)
                drawContext.canvas.apply {
                    val highlightPaint = Paint().apply {
                        // Shadow layers are set on the underlying Android paint, reached through
                        // asFrameworkPaint.
                        asFrameworkPaint().apply {
                            isAntiAlias = true
                            color = highlightColor.toArgb()
                            // Negative offsets move the glow up and left. At density 2 with the
                            // defaults, it shifts 8 px on each axis with a 16 px blur.
                            setShadowLayer(
                                blurRadius.toPx(),
                                -offset.toPx(),
                                -offset.toPx(),
                                highlightColor.toArgb()
                            )
                        }
                    }
                    // The outline is rebuilt from the current size and layout direction on each
                    // draw, so the shadow follows resizing and right-to-left layouts.
                    drawOutline(shape.createOutline(size, layoutDirection, this@drawBehind), highlightPaint)

                    // Draw main surface with shadow (bottom-right)
                    val mainPaint = Paint().apply {
                        asFrameworkPaint().apply {
                            isAntiAlias = true
                            color = surfaceColor.toArgb()
                            // Positive offsets mirror the highlight, so the dark shadow falls down
                            // and to the right.
                            setShadowLayer(
                                blurRadius.toPx(),
                                offset.toPx(),
                                offset.toPx(),
                                shadowColor.toArgb()
                            )
                        }
                    }
                    // This fills with surfaceColor over the highlight shape, and its shadow layer
                    // supplies the lower-right depth.
                    drawOutline(shape.createOutline(size, layoutDirection, this@drawBehind), mainPaint)
                }
            }
            .clip(shape)
            .background(surfaceColor)
            .padding(padding),
        content = content
    )
}
