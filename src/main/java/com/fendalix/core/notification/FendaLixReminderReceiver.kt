package com.fendalix.core.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.fendalix.data.db.AppDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * BroadcastReceiver fired by AlarmManager for a scheduled reminder.
 * Posts a supportive hydration notification to the user.
 */
class FendaLixReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // These defaults, trigger 1001 and 250 ml, apply only when the alarm intent lacks the
        // extras.
        val triggerId = intent.getIntExtra(FendaLixNotificationBuilder.EXTRA_TRIGGER_ID, 1001)
        val amountMl = intent.getIntExtra(FendaLixNotificationBuilder.EXTRA_AMOUNT_ML, 250)

        FendaLixNotificationChannels.createChannels(context)

        // Post the notification via a coroutine
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Read the most recent log amount to suggest the same amount next time
                val db = AppDatabase.getInstance(context)
                val lastLog = db.waterLogDao().getMostRecentLog()
                // The most recent logged amount takes priority over the trigger's own suggestion.
                // The trigger's value is used only when nothing has been logged yet.
                val suggestedAmount = lastLog?.amountMl ?: amountMl

                val notification = FendaLixNotificationBuilder.buildReminderNotification(
                    context = context,
                    triggerId = triggerId,
                    suggestedAmountMl = suggestedAmount,
                )

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                try {
                    // Using triggerId as the notification ID means a repeat of the same trigger
                    // replaces the earlier notification instead of adding a second one.
                    notificationManager.notify(triggerId, notification)
                } catch (_: SecurityException) {
                    // Posting not permitted — silently skip
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}
