package com.fendalix.core.notification

import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.notification.ReminderTrigger

/**
 * Interface for scheduling and cancelling hydration reminders.
 */
interface ReminderScheduler {
    /**
     * Schedules all reminder triggers for the given [plan].
     * Cancels any previously scheduled reminders before rescheduling.
     *
     * @param plan The hydration plan
     * @param consumedTodayMl Total consumed today
     */
    fun schedule(plan: HydrationPlan, consumedTodayMl: Int)

    /**
     * Schedules a single [trigger] alarm.
     */
    fun scheduleTrigger(trigger: ReminderTrigger)

    /**
     * Cancels all previously scheduled FENDALIX reminders.
     */
    fun cancelAll()
}
