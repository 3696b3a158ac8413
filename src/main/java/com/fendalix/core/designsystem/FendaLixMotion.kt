/*
 * Motion values for animations: rising duration numbers, three easing curves, and four factories
 * that each build a new SpringSpec for any animated type.
 */
package com.fendalix.core.designsystem

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring

/**
 * FendaLix motion tokens: durations, easing curves and spring presets.
 */
object FendaLixMotion {
    // Durations
    const val DurationMicro = 150
    const val DurationShort = 250
    const val DurationMedium = 350
    const val DurationLong = 500
    const val DurationHero = 700

    // Cubic beziers
    val EasingEmphasized = CubicBezierEasing(0.2f, 0f, 0f, 1f)
    /**
     * Both are declared as Easing, which hides the concrete Compose curve type from callers.
     */
    val EasingStandard: Easing = FastOutSlowInEasing
    val EasingDecelerate: Easing = LinearOutSlowInEasing

    // Spring presets
    fun <T> gentleSpring(): SpringSpec<T> = spring<T>(
        dampingRatio = Spring.DampingRatioLowBouncy,
        stiffness = 200f,
    )

    /**
     * Damping 0.5 overshoots more than gentleSpring's 0.75, and stiffness 1500 settles faster.
     */
    fun <T> snappySpring(): SpringSpec<T> = spring<T>(
        dampingRatio = Spring.DampingRatioMediumBouncy,
        stiffness = 1500f,
    )

    /**
     * A damping ratio of 1 never overshoots.
     */
    fun <T> quickSpring(): SpringSpec<T> = spring<T>(
        dampingRatio = Spring.DampingRatioNoBouncy,
        stiffness = 10000f,
    )

    /**
     * Same stiffness as gentleSpring; damping 0.8 against 0.75 bounces slightly less.
     */
    fun <T> neomorphSpring(): SpringSpec<T> = spring<T>(
        dampingRatio = 0.8f,
        stiffness = 200f,
    )
}
