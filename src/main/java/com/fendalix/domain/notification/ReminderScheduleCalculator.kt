package com.fendalix.domain.notification

import com.fendalix.domain.model.HydrationPlan
import java.time.LocalDateTime

object ReminderScheduleCalculator {

    /**
     * Calculates upcoming reminder triggers for the rest of the day based on the user's
     * plan and their current intake.
     */
    fun calculateUpcomingTriggers(
        plan: HydrationPlan,
        consumedTodayMl: Int = 0,
        clock: ClockProvider = DefaultClockProvider()
    ): List<ReminderTrigger> {
        if (!plan.remindersEnabled || plan.suggestedDrinkTimes.isEmpty()) return emptyList()

        // If the daily target has already been met (or exceeded), no further reminders are needed.
        if (consumedTodayMl >= plan.dailyTargetMl) return emptyList()

        val zoneId = clock.zoneId()
        val now = clock.nowInstant()
        // After midnight but before the end of a window that wraps midnight, the active day began
        // yesterday.
        val today = clock.localDate(zoneId).let {
            if (plan.activeEndTime.isBefore(plan.activeStartTime) && clock.localTime(zoneId).isBefore(plan.activeEndTime)) it.minusDays(1) else it
        }
        val triggers = mutableListOf<ReminderTrigger>()

        for (planItem in plan.suggestedDrinkTimes) {
            // Determine the date for this trigger. If the active day wraps midnight 
            // and the reminder time is before the start time, it's for tomorrow.
            val triggerDate = if (plan.activeEndTime.isBefore(plan.activeStartTime) && planItem.time.isBefore(plan.activeStartTime)) {
                today.plusDays(1)
            } else {
                today
            }

            val triggerDateTime = LocalDateTime.of(triggerDate, planItem.time)
            val triggerInstant = triggerDateTime.atZone(zoneId).toInstant()

            // Times already past or due within 30 seconds are dropped rather than fired at once.
            if (triggerInstant.isAfter(now.plusSeconds(30))) { // Small buffer
                // We use a large base offset (1000) to ensure these IDs don't collide with snooze IDs (9000)
                triggers.add(
                    ReminderTrigger(
                        id = 1000 + planItem.sequence,
                        triggerTimeEpochMillis = triggerInstant.toEpochMilli(),
                        suggestedAmountMl = planItem.suggestedAmountMl,
                        sequence = planItem.sequence
                    )
                )
            }
        }

        return triggers
    }

    const val DEFAULT_SNOOZE_MINUTES = 20

    /**
     * Calculates a snoozed trigger if it falls within the active awake hours.
     */
    fun calculateSnoozeTrigger(
        sourceTriggerId: Int,
        suggestedAmountMl: Int,
        plan: HydrationPlan,
        snoozeMinutes: Int = DEFAULT_SNOOZE_MINUTES,
        clock: ClockProvider = DefaultClockProvider()
    ): ReminderTrigger? {
        val zoneId = clock.zoneId()
        val now = clock.nowInstant()
        // Example: the default 20 minutes adds 1200 seconds.
        val snoozedInstant = now.plusSeconds((snoozeMinutes * 60).toLong())
        // The window check below uses only the wall-clock time in the clock's zone, ignoring the
        // date.
        val snoozedDateTime = LocalDateTime.ofInstant(snoozedInstant, zoneId)
        val snoozedTime = snoozedDateTime.toLocalTime()

        // Both bounds are inclusive. Equal start and end take the overnight branch, where every
        // time passes.
        val isWithinActiveWindow = if (plan.activeEndTime.isAfter(plan.activeStartTime)) {
            !snoozedTime.isBefore(plan.activeStartTime) && !snoozedTime.isAfter(plan.activeEndTime)
        } else {
            // Overnight active window (e.g., 22:00 to 06:00)
            !snoozedTime.isBefore(plan.activeStartTime) || !snoozedTime.isAfter(plan.activeEndTime)
        }

        return if (isWithinActiveWindow) {
            // Snooze IDs use the 9000 range, separate from scheduled reminders (1000+).
            ReminderTrigger(
                id = 9000 + (sourceTriggerId % 100),
                triggerTimeEpochMillis = snoozedInstant.toEpochMilli(),
                suggestedAmountMl = suggestedAmountMl,
                sequence = 99
            )
        } else {
            // Null means no snooze is scheduled because it would land outside the active hours.
            null
        }
    }
}
