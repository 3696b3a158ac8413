/*
 * One day's intake measured against its target. Every derived value is recomputed on each read.
 */
package com.fendalix.domain.model

import java.time.LocalDate

data class DailyWaterSummary(
    val date: LocalDate,
    val consumedMl: Int,
    val targetMl: Int
) {
    /**
     * Not capped at 1: 2500 of 2000 ml gives 1.25. A target of zero or less yields 0 and makes
     * both goal flags false.
     */
    val progress: Float
        get() = if (targetMl > 0) consumedMl.toFloat() / targetMl.toFloat() else 0f

    val isGoalReached: Boolean
        get() = targetMl > 0 && consumedMl >= targetMl

    val isOverGoal: Boolean
        get() = targetMl > 0 && consumedMl > targetMl

    val overGoalMl: Int
        get() = if (isOverGoal) consumedMl - targetMl else 0

    val remainingMl: Int
        get() = (targetMl - consumedMl).coerceAtLeast(0)
}
