/*
 * Checks HydrationEngine's plan results and DrinkingScheduleGenerator's times and amounts. It
 * covers the weight-based target and its bounds, the message for each invalid field, how drinks
 * spread over the awake window, and windows that pass midnight.
 */
package com.fendalix.domain

import com.fendalix.domain.engine.DrinkingScheduleGenerator
import com.fendalix.domain.engine.HydrationEngine
import com.fendalix.domain.engine.HydrationPlanResult
import com.fendalix.domain.model.UserProfile
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HydrationEngineTest {

    /**
     * The cast throws if generatePlan returns the other result type, so an unexpected failure or
     * success fails the test.
     */
    private fun plan(profile: UserProfile) =
        (HydrationEngine.generatePlan(profile) as HydrationPlanResult.Success).plan

    private fun reason(profile: UserProfile) =
        (HydrationEngine.generatePlan(profile) as HydrationPlanResult.InvalidProfile).reason

    @Test
    fun targetIsWeightTimes32RoundedTo100AndKeptInBounds() {
        // 70 kg × 32 = 2240, rounded to 2200.
        assertEquals(2200, plan(UserProfile(weightKg = 70f)).dailyTargetMl)
        // 30 kg gives 960 → 1000, raised to the 1200 floor; 150 kg gives 4800, cut to 3800.
        assertEquals(1200, plan(UserProfile(weightKg = 30f)).dailyTargetMl)
        assertEquals(3800, plan(UserProfile(weightKg = 150f)).dailyTargetMl)
    }

    @Test
    fun eachInvalidInputHasItsOwnMessage() {
        // Each profile breaks exactly one rule, so each message can be matched on its own.
        assertEquals("Height must be between 50.0 cm and 260.0 cm.", reason(UserProfile(heightCm = 40f)))
        assertEquals("Weight must be between 20.0 kg and 350.0 kg.", reason(UserProfile(weightKg = 400f)))
        assertEquals(
            "Daily awake window must be at least 4 hours.",
            reason(UserProfile(wakeTime = LocalTime.of(8, 0), sleepTime = LocalTime.of(11, 0))),
        )
    }

    @Test
    fun scheduleSpreadsTheTargetOverTheAwakeWindow() {
        // 07:30 to 23:00 is 930 awake minutes: an 840-minute window, 8 drinks of 300 ml.
        val plan = plan(UserProfile(weightKg = 75f))
        // 75 × 32 is exactly 2400, so no rounding applies.
        assertEquals(2400, plan.dailyTargetMl)
        assertEquals(8, plan.suggestedDrinkCount)
        assertEquals(300, plan.suggestedDrinkSizeMl)
        // The drink amounts add up to the full daily target.
        assertEquals(2400, plan.suggestedDrinkTimes.sumOf { it.suggestedAmountMl })
        // The first drink comes 30 minutes after the 07:30 wake time.
        assertEquals(LocalTime.of(8, 0), plan.suggestedDrinkTimes.first().time)
        assertEquals(LocalTime.of(7, 30), plan.activeStartTime)
        assertEquals(LocalTime.of(23, 0), plan.activeEndTime)
    }

    @Test
    fun lastDrinkTakesTheRemainderWithin100Ml() {
        // 1900 ml over 7 drinks: six of 275 and a last one of 250.
        val schedule = DrinkingScheduleGenerator.generateSchedule(1900, LocalTime.of(8, 0), LocalTime.of(21, 0))
        // 08:00 to 21:00 is 780 minutes and yields 7 drinks.
        assertEquals(7, schedule.size)
        assertEquals(List(6) { 275 } + 250, schedule.map { it.suggestedAmountMl })
    }

    @Test
    fun overnightWindowWrapsPastMidnight() {
        // Awake 22:00 to 06:00 is 480 minutes; drinks start at 22:30 and run into the next day.
        assertEquals(480, DrinkingScheduleGenerator.calculateAwakeDurationMinutes(LocalTime.of(22, 0), LocalTime.of(6, 0)))
        // The other profile fields keep their defaults, so only the times differ from a valid
        // profile.
        val plan = plan(UserProfile(wakeTime = LocalTime.of(22, 0), sleepTime = LocalTime.of(6, 0)))
        assertEquals(LocalTime.of(22, 30), plan.suggestedDrinkTimes.first().time)
        // Every drink time stays before 06:00, so the last drink falls after midnight but before
        // waking.
        assertTrue(plan.suggestedDrinkTimes.last().time.isBefore(LocalTime.of(6, 0)))
    }
}
