/*
 * Turns a daily water target and a wake/sleep pair into an evenly spaced list of timed drinks.
 * generateSchedule first gets the awake span from calculateAwakeDurationMinutes. It then trims the
 * HydrationRules buffers, picks a drink count, rounds a per-drink amount to 25 ml and walks the
 * window once. The final glass takes the leftover. Both methods hold no state.
 */
package com.fendalix.domain.engine

import com.fendalix.domain.model.DrinkPlanItem
import java.time.Duration
import java.time.LocalTime
import kotlin.math.roundToInt

object DrinkingScheduleGenerator {

    fun calculateAwakeDurationMinutes(wakeTime: LocalTime, sleepTime: LocalTime): Int {
        // Equal times take the wrap branch and give a full day: 07:00 to 07:00 is 1019 + 421 =
        // 1440 minutes.
        return if (sleepTime.isAfter(wakeTime)) {
            Duration.between(wakeTime, sleepTime).toMinutes().toInt()
        } else {
            // Handles overnight wrap (e.g., 22:00 to 04:00 = 360 mins)
            val untilMidnight = Duration.between(wakeTime, LocalTime.MAX).toMinutes()
            // The +1 restores the minute lost when the span up to LocalTime.MAX, which ends just
            // before midnight, is truncated by toMinutes.
            val afterMidnight = Duration.between(LocalTime.MIN, sleepTime).toMinutes() + 1L
            (untilMidnight + afterMidnight).toInt()
        }
    }

    /**
     * Generate schedule of drinking times and amounts, with [requestedDrinkCount] drinks when given.
     */
    fun generateSchedule(
        dailyTargetMl: Int,
        wakeTime: LocalTime,
        sleepTime: LocalTime,
        requestedDrinkCount: Int? = null
    ): List<DrinkPlanItem> {
        val totalAwakeMinutes = calculateAwakeDurationMinutes(wakeTime, sleepTime)
        
        // Leave buffers after waking and before bedtime
        val drinkableWindow = (totalAwakeMinutes - HydrationRules.WAKE_BUFFER_MINUTES - HydrationRules.BEDTIME_BUFFER_MINUTES).coerceAtLeast(180) // Buffer of 90 minutes total, minimum availability 3 hours
        
        val targetIntervalMins = HydrationRules.TARGET_INTERVAL_MINUTES
        // Example: 07:00 to 23:00 gives 960 awake minutes, 870 drinkable, and 870 / 105 ≈ 8.29
        // rounds to 8 drinks.
        val calculatedCount = (drinkableWindow.toFloat() / targetIntervalMins).roundToInt()
        val drinkCount = (requestedDrinkCount ?: calculatedCount).coerceIn(
            HydrationRules.MIN_DRINK_COUNT,
            HydrationRules.MAX_DRINK_COUNT
        )
        
        // Standard amount = round to nearest 25ml for tidy cups
        val baseAmount = (dailyTargetMl.toFloat() / drinkCount / 25f).roundToInt() * 25
        val finalBaseAmount = baseAmount.coerceAtLeast(100)
        
        // Integer division: 870 / 7 = 124, so the last drink lands at 07:30 + 868 min = 21:58,
        // just before the window ends. Times past midnight wrap through LocalTime.
        val spacingMinutes = drinkableWindow / (drinkCount - 1).coerceAtLeast(1)
        val startTime = wakeTime.plusMinutes(HydrationRules.WAKE_BUFFER_MINUTES.toLong())
        
        val scheduleItems = mutableListOf<DrinkPlanItem>()
        var allocatedTotal = 0
        
        for (i in 0 until drinkCount) {
            val itemTime = startTime.plusMinutes((i * spacingMinutes).toLong())
            val isLast = (i == drinkCount - 1)
            
            // To make sure we match dailyTargetMl, distribute remainders on the last glass!
            val allocatedAmount = if (isLast) {
                val leftover = dailyTargetMl - allocatedTotal
                // The leftover is used only when it is within 100 ml of the base. Otherwise the
                // last glass also gets the base, and the total then differs from dailyTargetMl.
                // Example: 2200 ml over 8 drinks is 275 each, 7 × 275 = 1925, leftover 275.
                if (leftover in (finalBaseAmount - 100)..(finalBaseAmount + 100)) {
                    leftover
                } else {
                    finalBaseAmount
                }
            } else {
                finalBaseAmount
            }
            
            allocatedTotal += allocatedAmount
            
            scheduleItems.add(
                DrinkPlanItem(
                    sequence = i + 1,
                    time = itemTime,
                    suggestedAmountMl = allocatedAmount
                )
            )
        }
        
        return scheduleItems
    }
}
