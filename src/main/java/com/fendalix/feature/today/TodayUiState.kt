/*
 * Holds the Today screen's immutable intake state and derives display values from consumedMl and
 * dailyTargetMl. These values recompute on each read, and greetingText reads the system clock.
 */
package com.fendalix.feature.today

import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.WaterLog
import com.fendalix.domain.model.WaterUnit
import java.time.LocalTime

data class TodayUiState(
    val consumedMl: Int = 0,
    val dailyTargetMl: Int = 2400,
    val logs: List<WaterLog> = emptyList(),
    val preferredWaterUnit: WaterUnit = WaterUnit.ML,
    val quickAddPresetsMl: List<Int> = listOf(100, 250, 500),
    val gender: GenderPreference = GenderPreference.PREFER_NOT_TO_SAY,
    val undoState: UndoState? = null,
    val isCustomSheetOpen: Boolean = false
) {
    /**
     * Clamped at zero, so a consumed total of 2600 against 2400 gives 0, not -200.
     */
    val remainingMl: Int get() = (dailyTargetMl - consumedMl).coerceAtLeast(0)
    /**
     * Not capped at 1, so 3000 of 2400 gives 1.25. A non-positive target gives 0 rather than
     * dividing by zero.
     */
    val progressFraction: Float
        get() = if (dailyTargetMl > 0) (consumedMl.toFloat() / dailyTargetMl) else 0f
    /**
     * Equality counts as reached, unlike isOverGoal below.
     */
    val isGoalReached: Boolean get() = dailyTargetMl > 0 && consumedMl >= dailyTargetMl
    val isOverGoal: Boolean get() = dailyTargetMl > 0 && consumedMl > dailyTargetMl
    /**
     * Consuming 2600 against 2400 gives 200, while equal values give 0.
     */
    val overGoalMl: Int get() = if (isOverGoal) consumedMl - dailyTargetMl else 0

    /**
     * Greeting chosen from the current hour of the day.
     */
    val greetingText: String
        get() = when (LocalTime.now().hour) {
            in 0..11 -> "Good morning"
            in 12..17 -> "Good afternoon"
            else -> "Good evening"
        }
}
