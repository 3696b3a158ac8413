/*
 * Drives onboarding from a fresh install, both through the Compose UI and through
 * OnboardingViewModel directly. The UI case walks every step and customizes the generated plan. It
 * then reads the saved profile and plan back from the preferences repository and relaunches to
 * check that Main opens without onboarding. The view model cases check step movement, the
 * awake-window check and the route from plan generation to the result step.
 */
package com.fendalix.feature

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import com.fendalix.MainActivity
import com.fendalix.app
import com.fendalix.domain.model.GenderPreference
import com.fendalix.feature.onboarding.OnboardingViewModel
import com.fendalix.resetAppData
import com.fendalix.textShown
import com.fendalix.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun newInstall() = resetAppData()

    @Test
    fun newUserBuildsAPlanAndLandsOnToday() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Continue stays disabled until a gender is picked.
            compose.textShown("Continue").assertIsNotEnabled()
            compose.onNodeWithText("Female").performClick()
            compose.onNodeWithText("Continue").performClick()

            // Step 2: height in cm, shown in feet and inches, then weight.
            compose.onNodeWithContentDescription("Scale in cm").performSemanticsAction(SemanticsActions.SetProgress) { it(180f) }
            // The slider was set to 180 cm; switching the display to ft/in shows 5′ 11″, because
            // 180 cm is about 70.9 inches.
            compose.onNodeWithText("ft/in").performClick()
            compose.textShown("5′ 11″")
            // The ruler still runs in centimetres, so it is labelled in them.
            compose.onNodeWithContentDescription("Scale in cm").assertExists()
            compose.onNodeWithText("Continue").performClick()
            compose.onNodeWithContentDescription("Scale in kg").performSemanticsAction(SemanticsActions.SetProgress) { it(80f) }
            compose.textShown("80.0 kg")
            compose.onNodeWithText("lb").performClick()
            compose.onNodeWithContentDescription("Scale in kg").assertExists()
            compose.onNodeWithText("Continue").performClick()

            // Step 3: wake at 7:00, keep the 11 PM bedtime.
            compose.textShown("Wake-up Time: 7:30 AM")
            // onNode needs exactly one match, so the wake-up slider is the only node here with a
            // SetProgress action; its value is minutes after midnight, so 420 is 7 hours, 7:00 AM.
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(420f) }
            compose.textShown("Wake-up Time: 7:00 AM")
            compose.onNodeWithText("Continue").performClick()
            compose.textShown("Bedtime: 11:00 PM")
            compose.onNodeWithText("Create my plan").performClick()

            // 80 kg × 32 = 2560, rounded to 2600 ml; customizing adds 100 ml and a ninth drink.
            compose.textShown("Your plan is ready")
            compose.onNodeWithText("2.60 L").assertExists()
            compose.onNodeWithText("7:00 AM → 11:00 PM").assertExists()
            compose.onNodeWithText("Customize plan").performScrollTo().performClick()
            compose.textShown("Customize Your Starting Plan")
            compose.onNodeWithContentDescription("Increase target").performClick()
            compose.onNodeWithContentDescription("Increase drinks").performClick()
            compose.onNodeWithText("Save Plan").performClick()
            compose.textShown("2.70 L")
            compose.onNodeWithText("9 drinks").assertExists()
            // Counts nodes whose whole text is one clock time, so a range label such as 7:00 AM →
            // 11:00 PM is not counted and nine matches mean nine listed drinks.
            val drinkTime = SemanticsMatcher("a drink time") { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.matches(Regex("\\d{1,2}:\\d{2} [AP]M")) }
            }
            assertEquals(9, compose.onAllNodes(drinkTime).fetchSemanticsNodes().size)

            compose.onNodeWithText("Let's Start").performScrollTo().performClick()
            compose.textShown("remaining", substring = true)
        }
        // Read after the scenario closes, so the values checked are what the plan screen saved.
        val prefs = app.userPreferencesRepository
        runBlocking {
            assertTrue(prefs.isOnboardingCompleted.first())
            assertEquals(2700, prefs.hydrationPlan.first().dailyTargetMl)
            assertEquals(9, prefs.hydrationPlan.first().suggestedDrinkTimes.size)
            assertEquals(GenderPreference.FEMALE, prefs.userProfile.first().gender)
        }

        // The next start opens Main directly.
        ActivityScenario.launch(MainActivity::class.java).use {
            // 2.70 L remaining is the saved 2700 ml target with nothing logged yet.
            compose.textShown("2.70 L remaining")
            compose.onNodeWithText("Choose your character").assertDoesNotExist()
        }
    }

    @Test
    fun stepsMoveBackAndForthAndAShortDayFailsWithItsReason() {
        // Built directly on the repository, so steps move without any UI; it starts at step 1.
        val model = OnboardingViewModel(app.userPreferencesRepository)
        model.nextStep()
        model.nextStep()
        assertEquals(3, model.state.value.currentStep)
        model.previousStep()
        assertEquals(2, model.state.value.currentStep)
        model.nextStep()

        model.setWeightKg(90f)
        model.setWakeTime(9, 0)
        // Waking at 9:00 and sleeping at 12:00 gives a 3 hour awake window, below the 4 hour
        // minimum, so the next step becomes the error step 6 with that reason.
        model.setSleepTime(12, 0)
        model.nextStep()
        assertEquals(6, model.state.value.currentStep)
        assertEquals("Daily awake window must be at least 4 hours.", model.state.value.errorMessage)

        // Review details goes back to step 1 with the entered values kept.
        model.resetToStep1()
        assertEquals(1, model.state.value.currentStep)
        // The weight entered before the error survives the reset, and the error text is emptied.
        assertEquals(90f, model.state.value.weightKg)
        assertEquals("", model.state.value.errorMessage)
    }

    @Test
    fun aValidProfileReachesThePlanAfterGeneration() {
        val model = OnboardingViewModel(app.userPreferencesRepository)
        // Finishing generation from step 1, before the steps are walked, lands on the error step
        // 6.
        model.onGenerationFinished()
        assertEquals(6, model.state.value.currentStep)
        model.resetToStep1()
        // From step 1, three nextStep calls reach step 4.
        repeat(3) { model.nextStep() }
        assertEquals(4, model.state.value.currentStep)
        // From step 4 generation succeeds, and step 5 holds a plan with a 2200 ml target for the
        // values this model started with.
        model.onGenerationFinished()
        assertEquals(5, model.state.value.currentStep)
        assertEquals(2200, model.state.value.generatedPlan?.dailyTargetMl)
    }
}
