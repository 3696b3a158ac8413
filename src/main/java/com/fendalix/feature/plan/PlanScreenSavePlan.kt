/*
 * Saves the edited hydration plan, then schedules its reminders only if the plan enables them.
 */
package com.fendalix.feature.plan

import android.content.Context
import com.fendalix.core.notification.FendaLixReminderScheduler
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.domain.model.HydrationPlan

internal suspend fun savePlan(
    repository: UserPreferencesRepository,
    updated: HydrationPlan,
    context: Context,
) {
    // If saving throws, scheduling is skipped.
    repository.saveHydrationPlan(updated)
    if (updated.remindersEnabled) {
        FendaLixReminderScheduler(context).schedule(updated, 0)
    }
}
