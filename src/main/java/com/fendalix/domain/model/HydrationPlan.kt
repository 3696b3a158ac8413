/*
 * Holds a daily water plan as immutable values; with no arguments, eight drinks of 300 ml add up
 * to the 2400 ml default target.
 */
package com.fendalix.domain.model

import java.time.LocalTime

data class HydrationPlan(
    val dailyTargetMl: Int = 2400,
    val suggestedDrinkCount: Int = 8,
    val suggestedDrinkSizeMl: Int = 300,
    val activeStartTime: LocalTime = LocalTime.of(7, 30),
    val activeEndTime: LocalTime = LocalTime.of(22, 0),
    val reminderFrequencyMinutes: Int = 90,
    val remindersEnabled: Boolean = true,
    val algorithmVersion: Int = 1,
    val suggestedDrinkTimes: List<DrinkPlanItem> = emptyList()
)
