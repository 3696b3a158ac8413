/*
 * Builds the hydration reminder notification for one trigger, with a content tap that opens
 * MainActivity and two action buttons that broadcast to FendaLixReminderActionReceiver. Both
 * action intents carry the trigger ID and suggested amount, so the receiver can tell which
 * reminder and amount the button belongs to. The notification is posted on the channel that
 * FendaLixNotificationChannels registers, so that channel must exist before the notification is
 * shown.
 */
package com.fendalix.core.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.fendalix.MainActivity
import com.fendalix.R

/**
 * Builds the hydration reminder notification.
 *
 * "Time to hydrate! 💧"
 * "Suggested: <amount> ml. Keep your rhythm going."
 * Actions: "Log <amount> ml" and "Later".
 */
object FendaLixNotificationBuilder {

    /**
     * These action and extra keys are shared with the scheduler and receivers, which read them
     * back by the same strings.
     */
    const val ACTION_LOG_WATER = "com.fendalix.ACTION_LOG_WATER"
    const val ACTION_SNOOZE = "com.fendalix.ACTION_SNOOZE"
    const val EXTRA_AMOUNT_ML = "extra_amount_ml"
    const val EXTRA_TRIGGER_ID = "extra_trigger_id"

    fun buildReminderNotification(context: Context, triggerId: Int, suggestedAmountMl: Int): Notification {
        // Tap notification → open app
        val openAppIntent = Intent(context, MainActivity::class.java).apply {
            // With CLEAR_TOP plus SINGLE_TOP, a running MainActivity is brought forward and given
            // the intent, rather than a second copy being started.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val openAppPendingIntent = PendingIntent.getActivity(
            context,
            0,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // Log water action
        val logWaterIntent = Intent(context, FendaLixReminderActionReceiver::class.java).apply {
            action = ACTION_LOG_WATER
            putExtra(EXTRA_TRIGGER_ID, triggerId)
            putExtra(EXTRA_AMOUNT_ML, suggestedAmountMl)
        }
        // Request codes come from triggerId so that each trigger's log and snooze PendingIntents
        // stay distinct; for example, trigger 1003 gives 10031 here and 10032 for snooze. Extras
        // do not count toward PendingIntent identity, so shared codes would let
        // FLAG_UPDATE_CURRENT overwrite one trigger's amount with another's.
        val logWaterPendingIntent = PendingIntent.getBroadcast(
            context,
            triggerId * 10 + 1,
            logWaterIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // Snooze action
        val snoozeIntent = Intent(context, FendaLixReminderActionReceiver::class.java).apply {
            action = ACTION_SNOOZE
            putExtra(EXTRA_TRIGGER_ID, triggerId)
            putExtra(EXTRA_AMOUNT_ML, suggestedAmountMl)
        }
        val snoozePendingIntent = PendingIntent.getBroadcast(
            context,
            triggerId * 10 + 2,
            snoozeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // This ID must match the channel registered in FendaLixNotificationChannels. On Android 8
        // and later, a notification on an unregistered channel is not shown.
        return NotificationCompat.Builder(context, FendaLixNotificationChannels.CHANNEL_REMINDERS)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentTitle("Time to hydrate! 💧")
            .setContentText("Suggested: $suggestedAmountMl ml. Keep your rhythm going.")
            .setContentIntent(openAppPendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .addAction(
                0,
                "Log $suggestedAmountMl ml",
                logWaterPendingIntent,
            )
            .addAction(
                0,
                "Later",
                snoozePendingIntent,
            )
            .build()
    }
}
