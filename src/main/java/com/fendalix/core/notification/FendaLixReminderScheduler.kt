package com.fendalix.core.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.notification.ReminderScheduleCalculator
import com.fendalix.domain.notification.ReminderTrigger

/**
 * Implementation of [ReminderScheduler] using Android's AlarmManager.
 *
 * Uses setAndAllowWhileIdle for best-effort delivery when device is in Doze mode.
 * All alarms are routed through FendaLixReminderReceiver.
 *
 * Cancels all previous alarms before rescheduling to avoid duplicate alerts.
 */
class FendaLixReminderScheduler(private val context: Context) : ReminderScheduler {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    override fun schedule(plan: HydrationPlan, consumedTodayMl: Int) {
        // Cancelling happens before the enabled check, so turning reminders off also clears any
        // alarms already set.
        cancelAll()

        if (!plan.remindersEnabled) return

        val triggers = ReminderScheduleCalculator.calculateUpcomingTriggers(plan, consumedTodayMl)
        triggers.forEach { scheduleTrigger(it) }
    }

    override fun scheduleTrigger(trigger: ReminderTrigger) {
        val intent = Intent(context, FendaLixReminderReceiver::class.java).apply {
            putExtra(FendaLixNotificationBuilder.EXTRA_TRIGGER_ID, trigger.id)
            putExtra(FendaLixNotificationBuilder.EXTRA_AMOUNT_ML, trigger.suggestedAmountMl)
        }

        // A second trigger with the same ID replaces the first one's alarm and extras.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            trigger.id, // Use trigger id as request code for uniqueness
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        try {
            // This alarm is inexact: in Doze it may fire late or be rate-limited by the system.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                trigger.triggerTimeEpochMillis,
                pendingIntent,
            )
        } catch (_: SecurityException) {
            // Alarm could not be set — skip this trigger
        }
    }

    override fun cancelAll() {
        // Cancel all trigger IDs we may have previously scheduled
        for (id in 1000..1020) cancelTrigger(id)
        for (id in 9000..9020) cancelTrigger(id)
    }

    private fun cancelTrigger(triggerId: Int) {
        val intent = Intent(context, FendaLixReminderReceiver::class.java)
        // PendingIntent matching ignores extras, so this bare intent finds the one built in
        // scheduleTrigger with the same request code. FLAG_NO_CREATE returns null when no such
        // alarm exists.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            triggerId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE,
        ) ?: return
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }
}
