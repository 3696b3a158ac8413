/*
 * Renders the onboarding step that presents a finished hydration plan and lets the user either
 * start with it or open a customization sheet. The caller supplies the plan, the display unit and
 * the loading flag, and receives the user's choices through onStartClick and onPlanCustomized.
 * Water amounts pass through UnitConverter.formatWaterAmount, and the active window hours are
 * converted locally to 12-hour text. The only state held here is whether the customization sheet
 * is open. A saved customization is handed to the caller instead of being applied here, so the
 * card and timeline show new values only once the caller passes in the updated plan.
 */
package com.fendalix.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Celebration
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.CharacterPose
import com.fendalix.core.ui.components.FendaLixCharacter
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSecondaryButton
import com.fendalix.core.ui.components.FendaLixSurface
import com.fendalix.core.ui.components.NeomorphicSurface
import com.fendalix.core.ui.components.PlanScheduleTimeline
import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.util.UnitConverter
import java.util.Locale

/**
 * Reads plan and preferredWaterUnit on every recomposition and does no work of its own apart from
 * formatting text. While isLoading is true, the start button is disabled and shows a progress
 * label, but the customize button stays active.
 */
@Composable
fun PlanReadyScreen(
    gender: GenderPreference,
    plan: HydrationPlan,
    preferredWaterUnit: WaterUnit,
    onStartClick: () -> Unit,
    onPlanCustomized: (HydrationPlan) -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // This flag is kept with remember rather than rememberSaveable, so an open sheet returns to
    // closed if the composition is recreated, for example after a configuration change.
    var showCustomizationSheet by remember { mutableStateOf(false) }
    
    // Format the active window as 12-hour times
    val formattedStartTime = String.format(
        Locale.US, "%d:%02d %s",
        if (plan.activeStartTime.hour == 0) 12 else if (plan.activeStartTime.hour > 12) plan.activeStartTime.hour - 12 else plan.activeStartTime.hour,
        plan.activeStartTime.minute,
        if (plan.activeStartTime.hour < 12) "AM" else "PM"
    )
    // Both times use the same mapping: hour 0 becomes 12 AM, hour 12 stays 12 and gets PM because
    // 12 < 12 is false, and hour 13 becomes 1 PM. So 9:05 gives "9:05 AM" and 22:30 gives "10:30
    // PM". Locale.US makes String.format produce ASCII digits whatever the device locale is.
    val formattedEndTime = String.format(
        Locale.US, "%d:%02d %s",
        if (plan.activeEndTime.hour == 0) 12 else if (plan.activeEndTime.hour > 12) plan.activeEndTime.hour - 12 else plan.activeEndTime.hour,
        plan.activeEndTime.minute,
        if (plan.activeEndTime.hour < 12) "AM" else "PM"
    )

    // The outer Box holds the scrolling content and also serves as the parent that the
    // customization sheet is drawn over when it is shown.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(FendaLixTheme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding is applied after verticalScroll, so the horizontal and bottom insets belong to
        // the scrolled content and move with it. The last button therefore ends one screenPadding
        // above the bottom of the scroll range.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = FendaLixTheme.spacing.screenPadding)
                .padding(bottom = FendaLixTheme.spacing.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            // Header with celebration character
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title column whatever width is left after the fixed 100.dp
                // character box, so long text wraps instead of pushing the character off screen.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Your plan is ready",
                            color = FendaLixTheme.colors.textPrimary,
                            style = FendaLixTheme.typography.titleLarge
                        )
                        // A null contentDescription makes accessibility services ignore the icon,
                        // because the title text beside it already carries the meaning.
                        Icon(
                            imageVector = Icons.Rounded.Celebration,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .size(28.dp),
                            tint = FendaLixTheme.colors.primary
                        )
                    }
                    Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xxs))
                    Text(
                        text = "A simple starting rhythm built around your day.",
                        color = FendaLixTheme.colors.textSecondary,
                        style = FendaLixTheme.typography.bodyMedium
                    )
                }
                // The box is 100.dp with 16.dp start padding, leaving 84.dp for content. The
                // character is requested at 140.dp, so the fit depends on how FendaLixCharacter
                // handles its size.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .padding(start = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    FendaLixCharacter(
                        pose = CharacterPose.Celebration,
                        size = 140.dp
                    )
                }
            }

            // Vertical spacing between sections uses the theme spacing tokens rather than fixed dp
            // values, so changing the theme changes the screen's rhythm.
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            // Plan Summary Card
            NeomorphicSurface(
                modifier = Modifier.fillMaxWidth(),
                padding = FendaLixTheme.spacing.l
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Daily Starting Goal",
                        color = FendaLixTheme.colors.textSecondary,
                        style = FendaLixTheme.typography.titleMedium
                    )
                    Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
                    // dailyTargetMl is kept in millilitres and converted to the user's unit only
                    // when displayed, so the plan's stored values never depend on the display
                    // setting.
                    Text(
                        text = UnitConverter.formatWaterAmount(plan.dailyTargetMl, preferredWaterUnit),
                        color = FendaLixTheme.colors.primary,
                        style = FendaLixTheme.typography.displayHero
                    )
                    Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))
                    // SpaceEvenly spreads three children here (two text columns and the divider),
                    // so the divider sits between the columns with equal gaps around them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = "${plan.suggestedDrinkCount} drinks",
                                color = FendaLixTheme.colors.textPrimary,
                                style = FendaLixTheme.typography.titleMedium
                            )
                            // The tilde marks the per-drink size as approximate. It is formatted
                            // from suggestedDrinkSizeMl in the same unit as the daily goal.
                            Text(
                                text = "~${UnitConverter.formatWaterAmount(plan.suggestedDrinkSizeMl, preferredWaterUnit)} each",
                                color = FendaLixTheme.colors.textSecondary,
                                style = FendaLixTheme.typography.labelSmall
                            )
                        }
                        // A Box 1.dp wide and 36.dp tall filled with the divider color works as a
                        // vertical rule between the two stat columns.
                        Box(
                            modifier = Modifier
                                .size(width = 1.dp, height = 36.dp)
                                .background(FendaLixTheme.colors.divider)
                        )
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = "Active Window",
                                color = FendaLixTheme.colors.textPrimary,
                                style = FendaLixTheme.typography.titleMedium
                            )
                            // The window is shown as start → end using the strings formatted
                            // above, exactly as the plan stores them.
                            Text(
                                text = "$formattedStartTime → $formattedEndTime",
                                color = FendaLixTheme.colors.textSecondary,
                                style = FendaLixTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            // Schedule Timeline
            Text(
                text = "Suggested Daily Rhythm",
                color = FendaLixTheme.colors.textPrimary,
                style = FendaLixTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.s))
            // The timeline receives the plan's suggestedDrinkTimes along with the same unit, so
            // its amounts match the summary card above.
            FendaLixSurface(modifier = Modifier.fillMaxWidth()) {
                PlanScheduleTimeline(
                    schedule = plan.suggestedDrinkTimes,
                    preferredWaterUnit = preferredWaterUnit
                )
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            // Disclaimer
            Text(
                text = "This is your personalized starting goal. You can adjust your target, drink size, and reminders anytime in Plan settings.",
                modifier = Modifier.fillMaxWidth(),
                color = FendaLixTheme.colors.textTertiary,
                textAlign = TextAlign.Center,
                style = FendaLixTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xl))

            // Bottom Actions
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.m),
                horizontalAlignment = Alignment.Start
            ) {
                // The label changes while isLoading is true, so the user can see that the start
                // action is in progress.
                val buttonText = if (isLoading) "Setting up Today..." else "Let's Start"
                // onStartClick is passed straight through, and enabled is the inverse of
                // isLoading, so the button is disabled for as long as the caller reports loading.
                FendaLixPrimaryButton(
                    text = buttonText,
                    onClick = onStartClick,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading
                )
                // This button only sets the local flag. It does not call back to the caller, and
                // nothing changes outside this screen until the sheet saves.
                FendaLixSecondaryButton(
                    text = "Customize plan",
                    onClick = { showCustomizationSheet = true },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        // The sheet is emitted last inside the Box, so it composes after, and on top of, the
        // scrolling content. It receives the current plan as its starting values each time it
        // opens.
        if (showCustomizationSheet) {
            PlanCustomizationBottomSheet(
                initialPlan = plan,
                preferredWaterUnit = preferredWaterUnit,
                onSaveCustomizedPlan = { updatedPlan ->
                    onPlanCustomized(updatedPlan)
                    showCustomizationSheet = false
                },
                onDismiss = {
                    showCustomizationSheet = false
                }
            )
        }
    }
}
