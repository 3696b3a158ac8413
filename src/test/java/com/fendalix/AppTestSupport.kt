package com.fendalix

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.UserProfile
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/** The application Robolectric created from the manifest. */
internal val app: FendaLixApp
    get() = ApplicationProvider.getApplicationContext()

/** A new install: no preferences, no logs. The app's stores outlive one test, so each test starts here. */
internal fun resetAppData() = runBlocking {
    app.userPreferencesRepository.resetAllData()
    app.waterLogRepository.clearAllLogs()
}

/** What finishing onboarding stores, so a launch opens Main. */
internal fun completeOnboarding(plan: HydrationPlan = HydrationPlan()) = runBlocking {
    resetAppData()
    app.userPreferencesRepository.saveUserProfile(UserProfile(isOnboardingCompleted = true))
    app.userPreferencesRepository.saveHydrationPlan(plan)
}

internal fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

internal fun ComposeTestRule.waitForDescription(description: String) =
    waitUntil(10_000) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }

internal fun ComposeTestRule.textShown(text: String, substring: Boolean = false): SemanticsNodeInteraction {
    waitForText(text, substring)
    return onNodeWithText(text, substring)
}

/** Runs the main looper until [condition] holds, for work that view models hand to other threads. */
internal fun eventually(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Condition still not met after 10 s" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}
