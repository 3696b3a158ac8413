/*
 * Exercises logging on the Today tab, undo and delete, history navigation and the streak, plus one
 * pixel check of the weekly bar chart. UI cases launch MainActivity after onboarding with a set
 * target and read totals back from the water log repository. The view model cases call
 * TodayViewModel and HistoryViewModel directly to cover undo after a delete and the bounds of day
 * navigation.
 */
package com.fendalix.feature

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.fendalix.MainActivity
import com.fendalix.app
import com.fendalix.completeOnboarding
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.domain.model.DailyWaterSummary
import com.fendalix.eventually
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.util.ValidationUtils
import com.fendalix.feature.history.HistoryViewModel
import com.fendalix.feature.history.HistoryWeeklyBarVisual
import com.fendalix.feature.today.TodayViewModel
import com.fendalix.textShown
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TodayHistoryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val logs get() = app.waterLogRepository

    /**
     * Today's total in ml, taken as the first value of the repository's flow.
     */
    private fun todayTotal() = runBlocking { logs.getTotalMlForDate(LocalDate.now()).first() }

    @Test
    fun todayLogsPresetsAndCustomAmountsWithUndoAndDelete() {
        completeOnboarding(HydrationPlan(dailyTargetMl = 2400))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.textShown("Not now").performClick()
            compose.textShown("2.40 L remaining")

            compose.onNodeWithText("+100 ml").performClick()
            compose.onNodeWithText("+250 ml").performClick()
            // 100 + 250 = 350 ml logged, leaving 2400 − 350 = 2050 ml, shown as 2.05 L.
            compose.textShown("2.05 L remaining")
            compose.onNodeWithText("350 ml").assertExists()

            compose.onNodeWithContentDescription("Add custom amount").performClick()
            compose.textShown("450 ml").performClick()
            compose.onNodeWithText("Log 450 ml").performClick()
            // The 450 ml custom log leaves 2050 − 450 = 1600 ml.
            compose.textShown("1.60 L remaining")

            compose.textShown("+450 ml logged")
            compose.onNodeWithText("Undo").performClick()
            // Undo removes only the 450 ml entry, returning to 2.05 L.
            compose.textShown("2.05 L remaining")

            // The newest entry is listed first: deleting it leaves the 100 ml log.
            compose.onAllNodesWithContentDescription("Delete").onFirst().performScrollTo().performClick()
            // With 250 ml deleted only 100 ml is logged, so 2300 ml remain.
            compose.textShown("2.30 L remaining")
        }
        assertEquals(100, todayTotal())
    }

    @Test
    fun undoAfterDeletingTheLoggedEntryRemovesNothingElse() {
        completeOnboarding()
        val model = TodayViewModel(logs, app.userPreferencesRepository)
        model.logWater(100)
        eventually { todayTotal() == 100 }
        model.logWater(250)
        // Waits until the undo state points at the 250 ml log before deleting that same entry.
        eventually { model.uiState.value.undoState?.amountMl == 250 }
        val latest = runBlocking { logs.getLogsForDate(LocalDate.now()).first() }.first { it.amountMl == 250 }
        model.deleteLog(latest.id)
        // Deleting the entry that undo pointed at clears the undo banner.
        eventually { todayTotal() == 100 && model.uiState.value.undoState == null }
        model.undoLastLog()
        // Runs posted main-thread work so any effect of undoLastLog lands before the total is
        // checked; the 100 ml log has to remain.
        ShadowLooper.idleMainLooper()
        assertEquals(100, todayTotal())
        // The custom sheet refuses amounts outside 10 to 5000 ml.
        assertFalse(ValidationUtils.isWaterAmountValid(5))
    }

    @Test
    fun historyShowsPastDaysTheStreakAndStepsBetweenDays() {
        completeOnboarding(HydrationPlan(dailyTargetMl = 2000))
        val today = LocalDate.now()
        runBlocking {
            // Yesterday's 2000 ml and the 2100 ml the day before both reach the 2000 ml target,
            // giving a 2 day streak and 2 goal days in the week; today's 500 ml is 25% of that
            // target.
            logs.addWaterLog(2000, date = today.minusDays(1))
            logs.addWaterLog(2100, date = today.minusDays(2))
            logs.addWaterLog(500, date = today)
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.textShown("Not now").performClick()
            compose.onNodeWithContentDescription("History").performClick()
            compose.textShown("2 day streak")
            compose.onNodeWithText("2 of 7 goal days").assertExists()
            compose.onNodeWithText("25% of starting goal").assertExists()
            // History opens on today, so Next Day is disabled.
            compose.onNodeWithContentDescription("Next Day").assertIsNotEnabled()

            compose.onNodeWithContentDescription("Previous Day").performClick()
            // Formatted with Locale.US so the expected header does not depend on the JVM's default
            // locale.
            compose.textShown(today.minusDays(1).format(DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.US)))
            compose.onNodeWithText("of 2.00 L (100%)").assertExists()
            compose.onNodeWithText("Goal reached").assertExists()
            compose.onNodeWithContentDescription("Next Day").performClick()
            compose.textShown("25% of starting goal")
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun weeklyGoalLineRunsAlongTheTopsOfTheBars() {
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity {
                // Renders the chart alone in a bare ComponentActivity, with a single day whose two
                // amounts are both 2000.
                it.setContent { FendaLixTheme(darkTheme = false) { HistoryWeeklyBarVisual(listOf(DailyWaterSummary(LocalDate.now(), 2000, 2000))) } }
            }
            compose.waitForIdle()
            lateinit var image: Bitmap
            scenario.onActivity {
                val root = it.window.decorView
                image = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                // Draws the laid-out window into a bitmap so single pixels can be read.
                root.draw(Canvas(image))
            }
            val background = image.getPixel(0, 0)
            // The dashed line is the lowest mark in the left quarter; the one full bar stands in the middle.
            val lineY = (image.height - 1 downTo 0).first { y -> (0 until image.width / 4).any { image.getPixel(it, y) != background } }
            val middle = image.width / 2
            assertEquals(background, image.getPixel(middle, lineY - 3))
            // Three pixels above the line the middle column is background and three below it is
            // not, so the bar's top sits at the line.
            assertNotEquals(background, image.getPixel(middle, lineY + 3))
        }
    }

    @Test
    fun dayNavigationNeverPassesToday() {
        completeOnboarding()
        val model = HistoryViewModel(logs, app.userPreferencesRepository)
        val today = LocalDate.now()
        model.selectNextDay()
        // Neither a next step nor selecting tomorrow moves past today.
        model.selectDate(today.plusDays(1))
        assertEquals(today, model.selectedDate.value)
        model.selectPreviousDay()
        model.selectPreviousDay()
        // Two steps back and one forward end on yesterday.
        model.selectNextDay()
        assertEquals(today.minusDays(1), model.selectedDate.value)
    }
}
