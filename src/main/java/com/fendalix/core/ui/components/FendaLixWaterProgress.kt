/*
 * Draws a square, animated water-tank progress indicator with the amount labels stacked on top of
 * it. The composable turns progress into a spring-animated fill level. An endless transition
 * supplies a wave phase. Both values feed a Canvas that draws two sine-shaped water paths, and a
 * Column of texts is laid over them.
 */
package com.fendalix.core.ui.components

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.fendalix.core.designsystem.FendaLixMotion
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Progress is expected as a fraction. Values above 1 keep the tank full, but the percentage text
 * still shows them, so 1.5 reads "150%".
 */
@Composable
fun FendaLixWaterProgress(
    progress: Float,
    currentAmountText: String,
    targetAmountText: String,
    modifier: Modifier = Modifier,
    height: Dp = 220.dp
) {
    // Animate the water level smoothly up/down using gentle spring
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1.2f),
        animationSpec = FendaLixMotion.gentleSpring(),
        label = "WaterLevel"
    )

    // Infinite horizontal wave offset
    val infiniteTransition = rememberInfiniteTransition(label = "WaveAnimation")
    // One sweep of 0 to 2π takes 3500 ms. Because sine repeats every 2π, restarting at 0 gives no
    // visible jump in the wave.
    val waveOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 2f * Math.PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(3500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "WaveOffset"
    )

    val primaryColor = FendaLixTheme.colors.primary
    val primaryDarkColor = FendaLixTheme.colors.primaryDark
    val bgColor = FendaLixTheme.colors.progressTrack

    // size(height) applies the height parameter to both width and height. The clip also trims any
    // wave crest that rises above the top edge when the tank is full.
    Box(
        modifier = modifier
            .size(height)
            .clip(FendaLixTheme.shapes.large)
            .background(bgColor),
        contentAlignment = Alignment.Center
    ) {
        // Draw animated dual-layer wavy water surface
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Canvas y grows downward, so a fill level becomes a distance from the top. For
            // example, with heightPx 220 and progress 0.25, the surface sits at 220 × 0.75 = 165.
            val width = size.width
            val heightPx = size.height

            // Water surface position, clamped so the fill never goes above a full container
            val baseFillHeight = heightPx * (1f - animatedProgress.coerceAtMost(1f))

            // Wave amplitude: calmer when the container is nearly empty or full
            val amplitude = if (animatedProgress > 0.02f && animatedProgress < 0.98f) 8.dp.toPx() else 2.dp.toPx()

            // Back wave (darker primary color at low alpha, phase-shifted)
            val backPath = Path()
            // Each path starts at the bottom-left corner and climbs to the surface, so the closed
            // shape covers everything below the wave.
            backPath.moveTo(0f, heightPx)
            backPath.lineTo(0f, baseFillHeight)
            var backX = 0f
            while (backX <= width) {
                // (backX / width) × 2π × 1.2 fits 1.2 sine cycles across the width. The back wave
                // uses 0.7 of the amplitude and a 1.5 rad phase lead, which keeps its crests apart
                // from the front wave's.
                val backY = baseFillHeight + (amplitude * 0.7f) * kotlin.math.sin((backX / width) * 2 * Math.PI * 1.2f + waveOffset + 1.5f).toFloat()
                backPath.lineTo(backX, backY)
                backX += 10f
            }
            // The loop samples every 10 px, so the last sample can stop short of the right edge;
            // for width 305 it ends at x = 300. This line then joins straight to the bottom-right
            // corner.
            backPath.lineTo(width, heightPx)
            backPath.close()
            // The back wave is drawn first, so the front wave covers it wherever the two overlap.
            drawPath(path = backPath, color = primaryDarkColor.copy(alpha = 0.3f))

            // Front wave (main rich primary color with vertical gradient)
            val frontPath = Path()
            frontPath.moveTo(0f, heightPx)
            frontPath.lineTo(0f, baseFillHeight)
            var frontX = 0f
            while (frontX <= width) {
                val frontY = baseFillHeight + amplitude * kotlin.math.sin((frontX / width) * 2 * Math.PI * 1.2f + waveOffset).toFloat()
                frontPath.lineTo(frontX, frontY)
                frontX += 10f
            }
            frontPath.lineTo(width, heightPx)
            frontPath.close()
            // The gradient runs from 0.7 alpha at the resting surface to full color at the bottom.
            drawPath(
                path = frontPath,
                brush = Brush.verticalGradient(
                    colors = listOf(
                        primaryColor.copy(alpha = 0.7f),
                        primaryColor
                    ),
                    startY = baseFillHeight,
                    endY = heightPx
                )
            )
        }

        // Texts Overlay
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Current amount
            Text(
                text = currentAmountText,
                style = FendaLixTheme.typography.displayHero,
                color = FendaLixTheme.colors.textPrimary
            )
            // These texts are declared after the Canvas, so they draw on top of the water.
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xxs))
            Text(
                text = "of $targetAmountText",
                style = FendaLixTheme.typography.titleMedium,
                color = FendaLixTheme.colors.textSecondary
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
            Text(
                text = "${(progress * 100).toInt()}%",
                style = FendaLixTheme.typography.labelMedium,
                color = FendaLixTheme.colors.primary
            )
        }
    }
}
