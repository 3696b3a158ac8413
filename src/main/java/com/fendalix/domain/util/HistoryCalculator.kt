package com.fendalix.domain.util

import com.fendalix.domain.model.DailyWaterSummary
import java.time.LocalDate

object HistoryCalculator {

    /**
     * Calculates the current streak of consecutive days where the target was met.
     * A day that hasn't met the target yet is treated neutrally and does
     * not break an established streak — the counter continues from yesterday.
     */
    fun calculateCurrentStreak(
        dailyIntakes: Map<LocalDate, Int>,
        targetMl: Int,
        today: LocalDate = LocalDate.now()
    ): Int {
        // With a target of zero or less, every missing day would count as met and the loop below
        // would never end.
        if (targetMl <= 0) return 0

        var streak = 0

        if ((dailyIntakes[today] ?: 0) >= targetMl) {
            // Today's target is already met — include it and continue from yesterday.
            streak++
        }
        // Whether or not today's target is met yet, look at yesterday first.
        // This prevents a new (empty) "today" from zeroing out the history streak.
        var date = today.minusDays(1)
        // Stops at the first day below target, and a missing day counts as 0 ml. Example: today
        // unmet, the three days before met, then a gap gives 3.
        while ((dailyIntakes[date] ?: 0) >= targetMl) {
            streak++
            date = date.minusDays(1)
        }

        return streak
    }

    fun buildRecentWeekSummaries(
        dailyIntakes: Map<LocalDate, Int>,
        targetMl: Int,
        endDate: LocalDate = LocalDate.now()
    ): List<DailyWaterSummary> {
        // Seven entries, oldest first, ending at endDate. Days without data report 0 ml.
        return (6 downTo 0).map { offset ->
            val day = endDate.minusDays(offset.toLong())
            DailyWaterSummary(
                day,
                dailyIntakes[day] ?: 0,
                targetMl
            )
        }
    }
}
