package com.fendalix.core.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.fendalix.FendaLixApp
import com.fendalix.domain.notification.ReminderScheduleCalculator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Handles the two actions of a reminder notification. "Log" adds a water log of the suggested
 * amount for today; "Later" sets one snoozed reminder when it lands inside the active window.
 * Either action dismisses the notification. An intent without both extras does nothing else.
 */
class FendaLixReminderActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val triggerId = intent.getIntExtra(FendaLixNotificationBuilder.EXTRA_TRIGGER_ID, MISSING)
        val amountMl = intent.getIntExtra(FendaLixNotificationBuilder.EXTRA_AMOUNT_ML, MISSING)
        if (triggerId == MISSING || amountMl == MISSING) return

        // The reminder was posted with triggerId as its notification ID.
        NotificationManagerCompat.from(context).cancel(triggerId)

        val app = context.applicationContext as FendaLixApp
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                when (intent.action) {
                    FendaLixNotificationBuilder.ACTION_LOG_WATER ->
                        app.waterLogRepository.addWaterLog(amountMl)

                    FendaLixNotificationBuilder.ACTION_SNOOZE -> {
                        val plan = app.userPreferencesRepository.hydrationPlan.first()
                        ReminderScheduleCalculator.calculateSnoozeTrigger(triggerId, amountMl, plan)
                            ?.let { FendaLixReminderScheduler(context).scheduleTrigger(it) }
                    }
                }
            } finally {
                pendingResult.finish()
            }
        }
    }

    private companion object {
        const val MISSING = -1
    }
}
