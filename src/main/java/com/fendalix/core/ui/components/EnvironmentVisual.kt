/*
 * Draws two small decorative scenes with Compose: a morning sky with a pulsing sun and rays, and a
 * night sky with a gently bobbing crescent moon and three stars. Each composable starts its own
 * infinite transition and reads the animated float inside a Canvas draw lambda, so the sky shape
 * moves every frame. The layout is the same in both: an outer Box of sceneSize, a Canvas filling
 * it, and a smaller centered Box holding a FendaLixCharacter. The two scenes share no state.
 */
package com.fendalix.core.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixPalette
import com.fendalix.core.designsystem.FendaLixTheme
import kotlin.math.cos
import kotlin.math.sin

/**
 * The pulse runs from 0.95 to 1.05 over 2500 ms, then back again, and multiplies the glow radius.
 */
@Composable
fun MorningEnvironmentScene(
    modifier: Modifier = Modifier,
    sceneSize: Dp = 200.dp
) {
    // Sun glow pulse
    val sunPulse by rememberInfiniteTransition(label = "SunGlow").animateFloat(
        initialValue = 0.95f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(2500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "SunPulse"
    )

    // Box children are painted in order, so the Canvas sky is drawn first and the character sits
    // on top of it.
    Box(modifier = modifier.size(sceneSize), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val canvasW = size.width
            val canvasH = size.height

            val sunColor = FendaLixPalette.softAmber
            val glowColor = FendaLixPalette.softAmber.copy(alpha = 0.25f)

            // Draw pulsing sun glow
            val sunX = canvasW * 0.75f
            val sunY = canvasH * 0.25f
            // For a 200 px wide canvas the base radius is 90 px, and the pulse swings it between
            // 85.5 and 94.5 px.
            val glowSize = canvasW * 0.45f * sunPulse

            // The gradient radius equals the circle radius, so alpha fades to zero exactly at the
            // disc edge and leaves no hard rim.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(glowColor, FendaLixPalette.softAmber.copy(alpha = 0f)),
                    center = Offset(sunX, sunY),
                    radius = glowSize
                ),
                radius = glowSize,
                center = Offset(sunX, sunY)
            )

            // Draw sun body
            drawCircle(
                color = sunColor,
                radius = 18.dp.toPx(),
                center = Offset(sunX, sunY)
            )

            val rayLen = 6.dp.toPx()
            // Rays begin 23 dp from the center, 5 dp clear of the 18 dp sun body, and each extends
            // 6 dp outward to 29 dp.
            val rayStart = 23.dp.toPx()
            // Eight rays at 45° steps cover the full circle; because canvas y grows downward,
            // positive angles turn clockwise on screen.
            for (i in 0 until 8) {
                // For i = 2 the angle is 90°, so cos is 0 and sin is 1, and that ray points
                // straight down from the sun.
                val angleRad = Math.toRadians((i * 45).toDouble())
                val startX = sunX + (cos(angleRad) * rayStart).toFloat()
                val startY = sunY + (sin(angleRad) * rayStart).toFloat()
                val endX = sunX + (cos(angleRad) * (rayStart + rayLen)).toFloat()
                val endY = sunY + (sin(angleRad) * (rayStart + rayLen)).toFloat()
                drawLine(
                    color = FendaLixPalette.softPeach,
                    start = Offset(startX, startY),
                    end = Offset(endX, endY),
                    strokeWidth = 2.5.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }
        }

        // For the default 200 dp scene this gives a 130 dp box holding a 120 dp character.
        Box(modifier = Modifier.size(sceneSize * 0.65f), contentAlignment = Alignment.Center) {
            FendaLixCharacter(
                pose = CharacterPose.Morning,
                size = sceneSize * 0.6f
            )
        }
    }
}

/**
 * The offset runs from -2 to 2 over 3000 ms with reversal; it is added directly to a pixel
 * coordinate, so it is in pixels, not dp.
 */
@Composable
fun NightEnvironmentScene(
    modifier: Modifier = Modifier,
    sceneSize: Dp = 200.dp
) {
    // Moon float effect
    val moonOffset by rememberInfiniteTransition(label = "MoonFloat").animateFloat(
        initialValue = -2f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "MoonOffset"
    )
    // The theme color is read here because the Canvas draw lambda is not a composable scope.
    val backgroundColor = FendaLixTheme.colors.background

    Box(modifier = modifier.size(sceneSize), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val canvasW = size.width
            val canvasH = size.height

            // Draw vector crescent moon
            val moonX = canvasW * 0.75f
            // Only the y position bobs; the x position stays fixed.
            val moonY = canvasH * 0.25f + moonOffset
            val moonGlowColor = FendaLixPalette.lavenderLight
            val moonColor = FendaLixPalette.lavender

            // Soft glowing aura
            val glowRadius = canvasW * 0.4f
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(moonGlowColor, FendaLixPalette.lavenderLight.copy(alpha = 0.0f)),
                    center = Offset(moonX, moonY),
                    radius = glowRadius
                ),
                radius = glowRadius,
                center = Offset(moonX, moonY)
            )

            // Draw crescent from two overlapping circles
            val mainRadius = 18.dp.toPx()
            // The following disc, in the background color and shifted up and to the left, covers
            // most of this one to leave a crescent. It paints over the moon rather than clearing
            // it, so the shape reads correctly only on a surface of that same color.
            drawCircle(
                color = moonColor,
                radius = mainRadius,
                center = Offset(moonX, moonY)
            )
            // Erasure to make the crescent moon shape
            drawCircle(
                color = backgroundColor,
                radius = mainRadius * 0.85f,
                center = Offset(moonX - 6.dp.toPx(), moonY - 4.dp.toPx())
            )

            // Draw tiny stars in the background sky
            drawCircle(
                color = FendaLixPalette.lavenderDark.copy(alpha = 0.6f),
                radius = 2.dp.toPx(),
                center = Offset(canvasW * 0.2f, canvasH * 0.2f)
            )
            // Star positions are fixed fractions of the canvas, so they scale with sceneSize and
            // do not animate.
            drawCircle(
                color = FendaLixPalette.lavenderDark.copy(alpha = 0.6f),
                radius = 1.5.dp.toPx(),
                center = Offset(canvasW * 0.88f, canvasH * 0.45f)
            )
            drawCircle(
                color = FendaLixPalette.lavenderDark.copy(alpha = 0.6f),
                radius = 2.5.dp.toPx(),
                center = Offset(canvasW * 0.15f, canvasH * 0.6f)
            )
        }

        // Same sizing as the morning scene, with the Happy pose instead of Morning.
        Box(modifier = Modifier.size(sceneSize * 0.65f), contentAlignment = Alignment.Center) {
            FendaLixCharacter(
                pose = CharacterPose.Happy,
                size = sceneSize * 0.6f
            )
        }
    }
}
