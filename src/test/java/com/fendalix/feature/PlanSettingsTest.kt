/*
 * Covers the Plan and Settings tabs after onboarding has been completed with a given plan. UI
 * cases launch MainActivity and change values through the screens. They then read the preferences
 * repository, the water log repository or the shadow AlarmManager to confirm what was stored.
 * Writes land asynchronously, so most checks poll with eventually. The last case drives
 * SettingsViewModel directly to check when a changed profile raises a plan review and what keep
 * and dismiss save.
 */
package com.fendalix.feature

import android.app.AlarmManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import com.fendalix.MainActivity
import com.fendalix.app
import com.fendalix.completeOnboarding
import com.fendalix.core.notification.FendaLixReminderScheduler
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.ThemeMode
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.notification.ReminderTrigger
import com.fendalix.eventually
import com.fendalix.feature.settings.SettingsViewModel
import com.fendalix.textShown
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlanSettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Getters, so each use reads the repository and the alarm shadow from the current app
     * instance.
     */
    private val prefs get() = app.userPreferencesRepository
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * The Not now prompt appears first after launch and has to be dismissed before a bottom bar
     * tab can be clicked.
     */
    private fun openTab(name: String) {
        compose.textShown("Not now").performClick()
        compose.onNodeWithContentDescription(name).performClick()
    }

    @Test
    fun planTabCustomizationIsKeptAfterARestart() {
        completeOnboarding(HydrationPlan(dailyTargetMl = 2400))
        ActivityScenario.launch(MainActivity::class.java).use {
            openTab("Plan")
            compose.textShown("Daily goal: 2.40 L")
            compose.onNodeWithText("Customize Plan").performScrollTo().performClick()
            compose.textShown("Customize Your Starting Plan")
            // One Decrease step takes 100 ml off the 2400 ml target, giving 2.30 L.
            compose.onNodeWithContentDescription("Decrease target").performClick()
            compose.onNodeWithText("Save Plan").performClick()
            compose.textShown("Daily goal: 2.30 L")
        }
        // Polled after the activity closes because the save may finish later; the relaunch then
        // has to show the stored value.
        eventually { runBlocking { prefs.hydrationPlan.first().dailyTargetMl } == 2300 }
        ActivityScenario.launch(MainActivity::class.java).use {
            openTab("Plan")
            compose.textShown("Daily goal: 2.30 L")
        }
    }

    @Test
    fun settingsChangeThemeUnitsPresetsRemindersAndHistory() {
        completeOnboarding(HydrationPlan(dailyTargetMl = 2400))
        // A log and a pending alarm are set up so that clearing history and turning reminders off
        // each have something to remove.
        runBlocking { app.waterLogRepository.addWaterLog(300) }
        // The trigger is an hour ahead, so the alarm is still pending when reminders are switched
        // off.
        FendaLixReminderScheduler(app).scheduleTrigger(ReminderTrigger(1001, System.currentTimeMillis() + 3_600_000, 300, 1))
        ActivityScenario.launch(MainActivity::class.java).use {
            openTab("Settings")
            compose.textShown(ThemeMode.DARK.displayName).performClick()
            compose.onNodeWithText("fl oz").performClick()

            compose.onNodeWithText("Quick-add presets", substring = true).performScrollTo().performClick()
            compose.textShown("Edit Quick-Add Presets")
            // The first Increase button belongs to the first preset; the saved list checked at the
            // end expects it at 150 ml.
            compose.onAllNodesWithContentDescription("Increase").onFirst().performClick()
            compose.onNodeWithText("Save Presets").performClick()

            // onNode needs a single match, so the reminders switch is the only toggleable node;
            // switching it off has to cancel every scheduled alarm.
            compose.onNode(isToggleable()).performScrollTo().performClick()
            eventually { alarms.scheduledAlarms.isEmpty() }

            compose.onNodeWithText("Clear history", substring = true).performScrollTo().performClick()
            compose.textShown("Clear").performClick()
            eventually { runBlocking { app.waterLogRepository.getAllLogs().first() }.isEmpty() }

            // Today follows the unit and the presets: 2400 ml is 81.2 fl oz, 150 ml is 5.1.
            compose.onNodeWithContentDescription("Today").performClick()
            compose.textShown("81.2 fl oz remaining")
            compose.onNodeWithText("+5.1 fl oz").assertExists()
        }
        // Read after the activity closes; changing settings and clearing history must leave
        // onboarding marked complete.
        val settings = runBlocking { prefs.appSettings.first() }
        assertEquals(ThemeMode.DARK, settings.themeMode)
        assertEquals(WaterUnit.FL_OZ, settings.preferredWaterUnit)
        assertEquals(listOf(150, 250, 500), settings.quickAddPresetsMl)
        assertEquals(false, settings.remindersEnabled)
        assertTrue(runBlocking { prefs.isOnboardingCompleted.first() })
    }

    @Test
    fun profileEditOffersTheNewPlanAndResetReturnsToOnboarding() {
        completeOnboarding(HydrationPlan(dailyTargetMl = 2200))
        ActivityScenario.launch(MainActivity::class.java).use {
            openTab("Settings")
            compose.textShown("Edit profile").performClick()
            compose.textShown("Edit Profile")
            compose.onNodeWithContentDescription("Scale in kg").performScrollTo()
                .performSemanticsAction(SemanticsActions.SetProgress) { it(90f) }
            compose.onNodeWithText("Review Changes").performScrollTo().performClick()
            // 90 kg × 32 = 2880, rounded to 2900 ml.
            compose.textShown("Updated Starting Plan")
            // Accepting the new plan has to save both the 2900 ml target and the 90 kg weight.
            compose.onNodeWithText("Use this plan").performClick()
            eventually { runBlocking { prefs.hydrationPlan.first().dailyTargetMl } == 2900 }
            assertEquals(90f, runBlocking { prefs.userProfile.first().weightKg })

            compose.onNodeWithText("Reset profile", substring = true).performScrollTo().performClick()
            compose.textShown("Reset").performClick()
            // Reset returns the app to the first onboarding screen and marks onboarding
            // incomplete.
            compose.textShown("Choose your character")
        }
        assertEquals(false, runBlocking { prefs.isOnboardingCompleted.first() })
    }

    @Test
    fun reviewIsRaisedOnlyWhenTheTargetChangesAndKeepSavesOnlyTheProfile() {
        completeOnboarding(HydrationPlan(dailyTargetMl = 2200))
        val model = SettingsViewModel(prefs, app.waterLogRepository)
        // Waits until the model holds the stored 2200 ml plan, since each submission below is
        // judged against that target.
        eventually { model.uiState.value.hydrationPlan.dailyTargetMl == 2200 }

        // Same target: the profile is saved at once and no review is raised.
        model.submitProfileChanges(UserProfile(weightKg = 70f, isOnboardingCompleted = true), HydrationPlan(dailyTargetMl = 2200))
        eventually { runBlocking { prefs.userProfile.first().weightKg } == 70f }
        assertNull(model.uiState.value.planCandidateForReview)

        // Keep: the profile is saved, the candidate plan is not.
        model.submitProfileChanges(UserProfile(weightKg = 90f, isOnboardingCompleted = true), HydrationPlan(dailyTargetMl = 2900))
        // A 2900 ml candidate differs from the 2200 ml plan, so a review is raised;
        // keepCurrentPlan then saves only the 90 kg profile.
        eventually { model.uiState.value.planCandidateForReview != null }
        model.keepCurrentPlan()
        eventually { runBlocking { prefs.userProfile.first().weightKg } == 90f }
        assertEquals(2200, runBlocking { prefs.hydrationPlan.first().dailyTargetMl })

        // Dismiss: nothing from the edit is saved.
        model.submitProfileChanges(UserProfile(weightKg = 100f, isOnboardingCompleted = true), HydrationPlan(dailyTargetMl = 3200))
        eventually { model.uiState.value.planCandidateForReview != null }
        // Dismissing drops both the 100 kg profile and the 3200 ml plan, leaving the values saved
        // by the keep step.
        model.dismissPlanReview()
        eventually { model.uiState.value.planCandidateForReview == null }
        assertEquals(90f, runBlocking { prefs.userProfile.first().weightKg })
        assertEquals(2200, runBlocking { prefs.hydrationPlan.first().dailyTargetMl })
    }
}
