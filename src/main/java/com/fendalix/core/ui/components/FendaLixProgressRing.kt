/*
 * Draws an animated circular progress ring with three centred texts. The progress is clamped, then
 * animated with the theme's gentle spring, and each frame the Canvas draws a full track circle and
 * a filled arc over it. The texts are drawn on top and are never checked against the progress.
 */
package com.fendalix.core.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixMotion
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Circular progress ring with the amount, the target and the percentage in its centre. The arc
 * is capped at a full circle; the texts are shown as given, so they can pass 100%.
 */
@Composable
fun FendaLixProgressRing(
    progress: Float,
    primaryText: String,
    secondaryText: String,
    percentText: String,
    modifier: Modifier = Modifier,
) {
    // Progress is clamped to 0..1 before it animates, so 1.3 draws a full ring and -0.2 an empty
    // one; a new value springs from the current position instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = FendaLixMotion.gentleSpring(),
        label = "RingProgress",
    )
    val trackColor = FendaLixTheme.colors.progressTrack
    val fillColor = FendaLixTheme.colors.progressFill

    // The caller's modifier comes before size(200.dp), and the first size in a chain wins, so a
    // size set by the caller overrides the 200 dp default.
    Box(modifier = modifier.size(200.dp), contentAlignment = Alignment.Center) {
        // The 8 dp inset holds half of the 16 dp stroke, which is centred on the arc's edge, so
        // the ring is not clipped at the box's bounds.
        Canvas(modifier = Modifier.fillMaxSize().padding(8.dp)) {
            val stroke = Stroke(width = 16.dp.toPx(), cap = StrokeCap.Round)
            // The track is a full circle, so its start angle has no visible effect.
            drawArc(color = trackColor, startAngle = 0f, sweepAngle = 360f, useCenter = false, style = stroke)
            // The fill starts at -90°, which is twelve o'clock, and sweeps clockwise; a progress
            // of 0.25 sweeps 90° and ends at three o'clock.
            drawArc(
                color = fillColor,
                startAngle = -90f,
                sweepAngle = 360f * animatedProgress,
                useCenter = false,
                style = stroke,
            )
        }
        // The three texts sit in a column centred inside the ring, drawn after the Canvas so they
        // appear on top of it.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = primaryText,
                style = FendaLixTheme.typography.displayMetric,
                color = FendaLixTheme.colors.textPrimary,
            )
            Text(
                text = secondaryText,
                style = FendaLixTheme.typography.titleMedium,
                color = FendaLixTheme.colors.textSecondary,
            )
            Text(
                text = percentText,
                style = FendaLixTheme.typography.labelLarge,
                color = FendaLixTheme.colors.primaryDark,
            )
        }
    }
}
