/*
 * Draws a loading indicator from one animated value: an infinite transition moves a float from 0
 * to 2π over 1200 ms and then restarts. The Canvas reads that shared phase on every frame, lays
 * out equal-width bars across its box and gives each bar its own alpha.
 */
package com.fendalix.core.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.fendalix.core.designsystem.FendaLixTheme

import kotlin.math.PI
import kotlin.math.sin

/**
 * A row of rounded bars in the theme's primary colour whose opacity pulses
 * along a sine wave, each bar shifted in phase from the previous one.
 */
@Composable
fun FendaLixSoftLoader(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    bars: Int = 5,
) {
    val tint = FendaLixTheme.colors.primary
    val transition = rememberInfiniteTransition(label = "loader")
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = (2 * PI).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200),
            repeatMode = RepeatMode.Restart,
        ),
        label = "phase",
    )
    Canvas(modifier.size(size)) {
        // Bars and gaps share the width equally: n bars, n - 1 gaps.
        val barWidth = this.size.width / (bars * 2f - 1f)
        // Bars take 35% of the canvas height and are centred vertically by baseY.
        val maxHeight = this.size.height * 0.35f
        // A radius of half the bar width fully rounds both ends of each bar.
        val radius = CornerRadius(barWidth / 2f, barWidth / 2f)
        val baseY = (this.size.height - maxHeight) / 2f
        for (index in 0 until bars) {
            // Each bar lags the previous one by π/bars, so with 5 bars the offsets run 0 to 4π/5.
            // The shift maps sin's −1..1 range to 0..1. For example, phase 0 at index 0 gives sin
            // 0 = 0, so wave is 0.5.
            val wave = (sin(phase - PI.toFloat() / bars * index) + 1f) / 2f
            // Alpha stays between 0.25 and 1, so a bar never disappears; wave 0.5 gives 0.625.
            val alpha = 0.25f + wave * 0.75f
            // Bar i starts 2i bar widths from the left, so the last of 5 bars spans widths 8 to 9
            // and ends flush with the right edge.
            drawRoundRect(
                color = tint.copy(alpha = alpha),
                topLeft = Offset(index * barWidth * 2f, baseY),
                size = Size(barWidth, maxHeight),
                cornerRadius = radius,
            )
        }
    }
}
