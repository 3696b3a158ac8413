/*
 * Shows the user's hydration plan and lets them edit it. The repository's plan and settings flows
 * are collected as Compose state and drawn in a scrolling column: the active-window card, then the
 * rhythm summary with its drink schedule. The "Customize Plan" button opens a bottom sheet. A
 * saved plan is handed to savePlan on a background coroutine, and the screen only redraws with new
 * values when the repository flows emit again.
 */
package com.fendalix.feature.plan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.CharacterPose
import com.fendalix.core.ui.components.FendaLixCharacter
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSurface
import com.fendalix.core.ui.components.FendaLixTopBar
import com.fendalix.core.ui.components.NeomorphicSurface
import com.fendalix.core.ui.components.PlanScheduleTimeline
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.domain.model.AppSettings
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.util.UnitConverter
import com.fendalix.feature.onboarding.PlanCustomizationBottomSheet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun PlanScreen(preferencesRepository: UserPreferencesRepository, modifier: Modifier = Modifier) {
    // Read state from the repository
    val planState by preferencesRepository.hydrationPlan.collectAsState(initial = HydrationPlan())
    // Until the first emissions arrive, the default HydrationPlan() and AppSettings() are drawn,
    // so the first frame can show default values rather than the stored plan.
    val settingsState by preferencesRepository.appSettings.collectAsState(initial = AppSettings())
    // Captured during composition so the save callback can pass it to savePlan.
    val context = LocalContext.current
    // Only the button sets this to true. Both the save and the dismiss callbacks set it back to
    // false, which removes the sheet from composition.
    var showSheet by remember { mutableStateOf(false) }

    // Converts 24-hour time to 12-hour text. For example, 00:30 gives "12:30 AM", 12:00 gives
    // "12:00 PM", and 13:05 gives "1:05 PM".
    fun formatTime(time: java.time.LocalTime): String {
        // Hour 0 becomes 12 and hours 13 to 23 lose 12. Hour 12 stays as it is and gets "PM" below
        // because it is not less than 12.
        val h = if (time.hour == 0) 12 else if (time.hour > 12) time.hour - 12 else time.hour
        // Locale.US keeps the zero-padded minutes in ASCII digits whatever the device locale is.
        val m = String.format(Locale.US, "%02d", time.minute)
        val amPm = if (time.hour < 12) "AM" else "PM"
        return "$h:$m $amPm"
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(FendaLixTheme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // The bottom padding is applied after the scroll modifier, so it becomes part of the
        // scrolled content and leaves space under the button at the end of the list.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = FendaLixTheme.spacing.screenPadding)
                .padding(bottom = FendaLixTheme.spacing.xl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.screenPadding))
            FendaLixTopBar(title = "Your Plan")
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            // 1. Character illustration
            FendaLixCharacter(
                pose = CharacterPose.Encouraging,
                size = 120.dp
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            // 2. Daily time window card
            NeomorphicSurface(modifier = Modifier.fillMaxWidth()) {
                // The times are formatted here and passed in as text, so PlanTimeCard needs
                // neither the formatter nor the LocalTime values.
                PlanTimeCard(planState, settingsState, formatTime(planState.activeStartTime), formatTime(planState.activeEndTime))
            }
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            // 3. Drinking rhythm summary
            Text(
                text = "Drinking Rhythm",
                modifier = Modifier.fillMaxWidth(),
                color = FendaLixTheme.colors.textPrimary,
                style = FendaLixTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.s))
            FendaLixSurface(modifier = Modifier.fillMaxWidth()) {
                PlanSummaryCard(planState, settingsState)
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))
            Text(
                text = "This is a personalized habit guide. Feel free to customize your goal and drink count whenever needed.",
                modifier = Modifier.fillMaxWidth(),
                color = FendaLixTheme.colors.textTertiary,
                style = FendaLixTheme.typography.bodySmall,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))
            // This only opens the sheet. Nothing is written until the sheet calls
            // onSaveCustomizedPlan.
            FendaLixPrimaryButton("Customize Plan", { showSheet = true }, modifier = Modifier.fillMaxWidth())
        }

        // The sheet is a child of the Box, not of the scrolling Column, so it is not part of the
        // scrolled content.
        if (showSheet) {
            // The sheet starts from the plan currently collected and the user's preferred unit, so
            // its fields match what the cards show.
            PlanCustomizationBottomSheet(
                initialPlan = planState,
                preferredWaterUnit = settingsState.preferredWaterUnit,
                onSaveCustomizedPlan = { updatedPlan ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // The coroutine runs on Dispatchers.IO in a new CoroutineScope that is not
                        // tied to this composable. The save can therefore keep running after the
                        // screen leaves composition. The sheet is closed straight away without
                        // waiting for the save to finish.
                        savePlan(preferencesRepository, updatedPlan, context)
                    }
                    showSheet = false
                },
                onDismiss = { showSheet = false }
            )
        }
    }
}

/**
 * The active window in 12-hour times, with whether reminders run inside it.
 */
@Composable
private fun PlanTimeCard(plan: HydrationPlan, settings: AppSettings, startText: String, endText: String) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "Active Window",
            color = FendaLixTheme.colors.textSecondary,
            style = FendaLixTheme.typography.titleMedium
        )
        Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
        Text(
            text = "$startText → $endText",
            color = FendaLixTheme.colors.textPrimary,
            style = FendaLixTheme.typography.headlineMedium
        )
        Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
        // Reminders show as on only when both the plan and the app settings enable them. If either
        // flag is false, the card reads "Reminders off".
        Text(
            text = if (plan.remindersEnabled && settings.remindersEnabled) "Reminders on" else "Reminders off",
            color = FendaLixTheme.colors.primaryDark,
            style = FendaLixTheme.typography.labelMedium
        )
    }
}

/**
 * Daily target, drink count and size in the preferred unit, then the drink schedule.
 */
@Composable
private fun PlanSummaryCard(plan: HydrationPlan, settings: AppSettings) {
    // The same unit is used for the goal, the drink size and the timeline, so all amounts on the
    // card stay consistent.
    val unit = settings.preferredWaterUnit
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "Daily goal: ${UnitConverter.formatWaterAmount(plan.dailyTargetMl, unit)}",
            color = FendaLixTheme.colors.textPrimary,
            style = FendaLixTheme.typography.titleMedium
        )
        // The count is shown as a raw number. The "~" prefix marks the per-drink size as
        // approximate next to the daily goal.
        Text(
            text = "${plan.suggestedDrinkCount} drinks of ~${UnitConverter.formatWaterAmount(plan.suggestedDrinkSizeMl, unit)}",
            color = FendaLixTheme.colors.textSecondary,
            style = FendaLixTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))
        // The schedule list is passed through unchanged. How it is ordered and drawn is left to
        // PlanScheduleTimeline.
        PlanScheduleTimeline(schedule = plan.suggestedDrinkTimes, preferredWaterUnit = unit)
    }
}
