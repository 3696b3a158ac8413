/*
 * Drives the reminder flow under Robolectric: saving a plan schedules alarms, a fired alarm posts
 * a notification, and its actions either log water or snooze. It also checks that broadcasts with
 * missing extras do nothing. Each test starts from the app's shared stores, reset through
 * completeOnboarding inside userAwake. Results are read back from the shadow AlarmManager and
 * NotificationManager and from today's logged total. Receivers and view models finish their work
 * on other threads, so any assertion after an action polls with eventually, which also idles the
 * main looper.
 */
package com.fendalix.core.notification

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.fendalix.MainActivity
import com.fendalix.app
import com.fendalix.completeOnboarding
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.UserProfile
import com.fendalix.eventually
import com.fendalix.feature.plan.savePlan
import com.fendalix.feature.today.TodayViewModel
import com.fendalix.textShown
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val prefs get() = app.userPreferencesRepository
    /**
     * Robolectric shadows list the alarms and notifications the app has posted, so the tests read
     * those lists instead of a real system service.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Blocks on the first value of today's total flow, so each call is a fresh read that
     * eventually can poll.
     */
    private fun todayTotal() = runBlocking { app.waterLogRepository.getTotalMlForDate(LocalDate.now()).first() }

    /** Onboarding done with an awake window from [wakeFromNowHours] on; plan times come from it. */
    private fun userAwake(wakeFromNowHours: Long, awakeHours: Long = 16) {
        completeOnboarding()
        // Seconds and nanos are dropped, and LocalTime wraps past midnight. For example, at
        // 14:37:12 with -1 the wake time is 13:37, and 16 awake hours give a sleep time of 05:37,
        // so the current time falls inside the window.
        val wake = LocalTime.now().plusHours(wakeFromNowHours).withSecond(0).withNano(0)
        runBlocking {
            prefs.saveUserProfile(UserProfile(wakeTime = wake, sleepTime = wake.plusHours(awakeHours), isOnboardingCompleted = true))
        }
    }

    /**
     * A null argument leaves that extra out entirely, so the receiver sees it as missing rather
     * than as zero.
     */
    private fun action(action: String, triggerId: Int?, amountMl: Int?) {
        val intent = Intent(app, FendaLixReminderActionReceiver::class.java).setAction(action)
        triggerId?.let { intent.putExtra(FendaLixNotificationBuilder.EXTRA_TRIGGER_ID, it) }
        amountMl?.let { intent.putExtra(FendaLixNotificationBuilder.EXTRA_AMOUNT_ML, it) }
        app.sendBroadcast(intent)
        // The broadcast is delivered on the main looper, so nothing reaches the receiver until the
        // looper is idled.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun savedPlanSetsAlarmsThatNotifyLogAndSnooze() {
        // Waking an hour ago puts now inside the awake window, so reminder times can still fall
        // later today.
        userAwake(wakeFromNowHours = -1)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.textShown("Not now").performClick()
            compose.onNodeWithContentDescription("Plan").performClick()
            compose.textShown("Customize Plan").performScrollTo().performClick()
            compose.textShown("Save Plan").performClick()
            eventually { alarms.scheduledAlarms.isNotEmpty() }
            // Every scheduled alarm must wake the device and lie in the future.
            assertTrue(alarms.scheduledAlarms.all { it.type == AlarmManager.RTC_WAKEUP && it.triggerAtMs > System.currentTimeMillis() })

            // The first alarm fires: the reminder shows with its two actions.
            alarms.scheduledAlarms.minBy { it.triggerAtMs }.operation!!.send()
            ShadowLooper.idleMainLooper()
            eventually { notifications.allNotifications.isNotEmpty() }
            // single also asserts that exactly one reminder was posted.
            val reminder = notifications.allNotifications.single()
            assertEquals("Time to hydrate! 💧", shadowOf(reminder).contentTitle)
            // drop(1) skips the first action, the log action, whose title carries an amount, so
            // only the snooze title is compared.
            assertEquals(listOf("Later"), reminder.actions.map { it.title.toString() }.drop(1))

            // "Log N ml" adds N ml to today and dismisses the reminder.
            val amount = reminder.actions[0].title.toString().removePrefix("Log ").removeSuffix(" ml").toInt()
            // The first action's intent logs the amount parsed from its title above.
            reminder.actions[0].actionIntent.send()
            ShadowLooper.idleMainLooper()
            // The log is written off the main thread, so the new total can only be awaited, not
            // read at once.
            eventually { todayTotal() == amount }
            eventually { notifications.allNotifications.isEmpty() }
            compose.onNodeWithContentDescription("Today").performClick()
            compose.textShown("Today's Drinks")

            // Another reminder, then "Later": one alarm 20 minutes on.
            alarms.scheduledAlarms.minBy { it.triggerAtMs }.operation!!.send()
            ShadowLooper.idleMainLooper()
            eventually { notifications.allNotifications.isNotEmpty() }
            // The alarm count is taken before snoozing, so the snooze shows up as exactly one more
            // alarm.
            val before = alarms.scheduledAlarms.size
            notifications.allNotifications.single().actions[1].actionIntent.send()
            ShadowLooper.idleMainLooper()
            eventually { alarms.scheduledAlarms.size == before + 1 }
            // The snoozed alarm is the one whose trigger id is 9000 or more. Alarms without that
            // extra read as 0 and are excluded.
            val snoozed = alarms.scheduledAlarms.single {
                shadowOf(it.operation).savedIntent.getIntExtra(FendaLixNotificationBuilder.EXTRA_TRIGGER_ID, 0) >= 9000
            }
            // The one-minute tolerance covers the time that passes between scheduling the alarm
            // and this check.
            assertTrue(snoozed.triggerAtMs - System.currentTimeMillis() in 19 * 60_000..20 * 60_000)
        }
    }

    @Test
    fun todayPermissionGrantSchedulesAndRemindersOffSetNone() {
        userAwake(wakeFromNowHours = -1)
        // Granting permission on the Today screen must schedule alarms by itself, without a plan
        // being saved.
        TodayViewModel(app.waterLogRepository, prefs).onPermissionGranted(app)
        eventually { alarms.scheduledAlarms.isNotEmpty() }

        // All alarms are cleared first, so the empty check below can only pass if the disabled
        // plan schedules none.
        FendaLixReminderScheduler(app).cancelAll()
        val plan = runBlocking { prefs.hydrationPlan.first() }.copy(remindersEnabled = false)
        runBlocking { savePlan(prefs, plan, app) }
        FendaLixReminderScheduler(app).schedule(plan, 0)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun logActionAddsTheAmountAndMissingExtrasDoNothing() {
        userAwake(wakeFromNowHours = -1)
        // The first call lacks an amount and the second lacks a trigger id. Only the third call is
        // complete.
        action(FendaLixNotificationBuilder.ACTION_LOG_WATER, 1002, null)
        action(FendaLixNotificationBuilder.ACTION_SNOOZE, null, 250)
        action(FendaLixNotificationBuilder.ACTION_LOG_WATER, 1002, 330)
        // A total of exactly 330 shows that the two incomplete broadcasts logged nothing.
        eventually { todayTotal() == 330 }
        // A snooze without a trigger id must not set an alarm either.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun snoozeIsSetOnlyInsideTheActiveWindow() {
        // The window opens two hours from now and lasts six, so the current time lies outside it.
        userAwake(wakeFromNowHours = 2, awakeHours = 6)
        action(FendaLixNotificationBuilder.ACTION_SNOOZE, 1003, 250)
        // An absence cannot be polled for, so a fixed wait gives any stray scheduling time to land
        // before the check.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // userAwake resets the stores through completeOnboarding, so the second half starts clean
        // and inside the window.
        userAwake(wakeFromNowHours = -1)
        action(FendaLixNotificationBuilder.ACTION_SNOOZE, 1003, 250)
        eventually { alarms.scheduledAlarms.size == 1 }
        // Snoozing schedules one alarm but logs none of the 250 ml it carries.
        assertEquals(0, todayTotal())
    }
}
