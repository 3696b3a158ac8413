/*
 * Shows a bottom sheet that puts a newly calculated hydration plan in front of the user and lets
 * them adopt it or keep the current one. All water amounts are stored in millilitres and are
 * converted to the preferred unit through UnitConverter at display time. The active window is
 * formatted by the local helper. The composable holds no state of its own: accepting, keeping and
 * dismissing each call a separate caller-supplied callback, so the caller decides what happens to
 * both plans.
 */
package com.fendalix.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixBottomSheet
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSecondaryButton
import com.fendalix.core.ui.components.NeomorphicSurface
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.util.UnitConverter

import java.util.Locale

@Composable
fun PlanReviewDialog(
    newPlan: HydrationPlan,
    currentPlan: HydrationPlan,
    preferredWaterUnit: WaterUnit,
    onAcceptNewPlan: () -> Unit,
    onKeepCurrentPlan: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 12-hour clock with an AM/PM suffix, e.g. "7:05 AM"
    fun formatTime(time: java.time.LocalTime): String {
        // Maps 0 to 12 so midnight reads "12:30 AM", and maps 13–23 down by 12. Hours 1–12 pass
        // through unchanged, so noon stays "12:15 PM".
        val hour = when {
            time.hour == 0 -> 12
            time.hour > 12 -> time.hour - 12
            else -> time.hour
        }
        // Tests the original 24-hour value rather than the adjusted hour. Otherwise 18:05 would
        // lose its PM and could not be told apart from 6:05 AM.
        val amPm = if (time.hour < 12) "AM" else "PM"
        // Locale.US keeps the digits ASCII whatever the device locale is. %02d pads the minute, so
        // 7:05 does not come out as "7:5".
        return String.format(Locale.US, "%d:%02d %s", hour, time.minute, amPm)
    }

    // Both times are recomputed from newPlan on every recomposition. The current plan's window is
    // never shown, so the user compares only the daily targets.
    val formattedStartTime = formatTime(newPlan.activeStartTime)
    val formattedEndTime = formatTime(newPlan.activeEndTime)

    FendaLixBottomSheet(
        onDismiss = onDismiss,
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Updated Starting Plan",
                color = FendaLixTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = FendaLixTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
            Text(
                text = "Based on your updated body and schedule details, FENDALIX calculated a new starting goal.",
                color = FendaLixTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = FendaLixTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            NeomorphicSurface(
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(FendaLixTheme.spacing.l),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The headline figure is the new plan's daily target, converted from
                    // millilitres into the user's preferred unit.
                    Text(
                        text = UnitConverter.formatWaterAmount(newPlan.dailyTargetMl, preferredWaterUnit),
                        color = FendaLixTheme.colors.primaryDark,
                        style = FendaLixTheme.typography.displayMetric
                    )
                    Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))
                    // The per-drink size goes through the same converter and unit as the target,
                    // so both lines read in one unit. The "~" marks the size as approximate.
                    Text(
                        text = "${newPlan.suggestedDrinkCount} drinks (~${UnitConverter.formatWaterAmount(newPlan.suggestedDrinkSizeMl, preferredWaterUnit)} each)",
                        color = FendaLixTheme.colors.textPrimary,
                        style = FendaLixTheme.typography.titleMedium
                    )
                    Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
                    Text(
                        text = "Active Window: $formattedStartTime → $formattedEndTime",
                        color = FendaLixTheme.colors.textSecondary,
                        style = FendaLixTheme.typography.labelSmall
                    )
                }
            }
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xl))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.m),
                horizontalAlignment = Alignment.Start
            ) {
                // The click forwards straight to onAcceptNewPlan with no local handling. Saving
                // the plan and closing the sheet are up to the caller.
                FendaLixPrimaryButton(
                    text = "Use this plan",
                    onClick = onAcceptNewPlan,
                    modifier = Modifier.fillMaxWidth()
                )
                // The label embeds the current plan's daily target, so the user sees what they
                // would keep. It is the only field of currentPlan this composable reads.
                FendaLixSecondaryButton(
                    text = "Keep current plan (${UnitConverter.formatWaterAmount(currentPlan.dailyTargetMl, preferredWaterUnit)})",
                    onClick = onKeepCurrentPlan,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
