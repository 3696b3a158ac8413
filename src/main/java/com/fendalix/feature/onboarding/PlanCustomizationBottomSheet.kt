/*
 * Shows a bottom sheet where the user changes a hydration plan's daily target and number of drinks
 * before saving it. Two local integers, seeded from initialPlan, hold the edits. The portion size
 * per drink is recomputed from them on every recomposition. Each stepper sends a new value,
 * already clamped, back through a callback that writes into that state. On save, a fresh drink
 * schedule is built from the edited values and the plan's active window. A copy of initialPlan
 * carrying the edits goes to onSaveCustomizedPlan. Cancel and sheet dismissal both call onDismiss
 * and save nothing.
 */
package com.fendalix.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixBottomSheet
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSecondaryButton
import com.fendalix.core.ui.components.FendaLixSurface
import com.fendalix.domain.engine.DrinkingScheduleGenerator
import com.fendalix.domain.engine.HydrationRules
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.util.UnitConverter
import kotlin.math.roundToInt

@Composable
fun PlanCustomizationBottomSheet(
    initialPlan: HydrationPlan,
    preferredWaterUnit: WaterUnit,
    onSaveCustomizedPlan: (HydrationPlan) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember has no keys, so these values are seeded only once. If a different initialPlan
    // arrives while the sheet stays shown, the edits are not reset to it.
    var targetMl by remember { mutableIntStateOf(initialPlan.dailyTargetMl) }
    var drinkCount by remember { mutableIntStateOf(initialPlan.suggestedDrinkCount) }
    // Float division and rounding give the per-drink amount. For example, 2100 ml over 8 drinks is
    // 262.5, which rounds to 263.
    val portionSize = (targetMl.toFloat() / drinkCount.toFloat()).roundToInt()

    FendaLixBottomSheet(
        onDismiss = onDismiss,
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header Text Block
            Text(
                text = "Customize Your Starting Plan",
                style = FendaLixTheme.typography.titleLarge,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
            Text(
                text = "Adjust your daily goal and drink occasions to fit your preference.",
                style = FendaLixTheme.typography.bodyMedium,
                color = FendaLixTheme.colors.textSecondary,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            // Target Adjustment Control Block
            FendaLixSurface(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Writing targetMl here triggers recomposition, so portionSize and the drinks
                // label update along with the target.
                TargetMlContent(preferredWaterUnit, targetMl, onTargetMlChange = { targetMl = it })
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            // Drink Schedule Adjustment Control Block
            FendaLixSurface(
                modifier = Modifier.fillMaxWidth()
            ) {
                // portionSize is passed down so the drinks label shows the amount per drink. It
                // changes when either the target or the count changes.
                DrinkCountContent(drinkCount, portionSize, preferredWaterUnit, onDrinkCountChange = { drinkCount = it })
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xl))

            // CTA Buttons Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.m),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel calls the same callback as dismissing the sheet, so any edits in the
                // local state are dropped.
                FendaLixSecondaryButton(
                    text = "Cancel",
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f)
                )
                // The schedule is generated at save time from the current target and count, using
                // the plan's unchanged activeStartTime and activeEndTime. copy keeps every other
                // field of initialPlan. The stored portion is the rounded value, so portion times
                // count can differ slightly from the target: 263 × 8 = 2104 against 2100.
                FendaLixPrimaryButton(
                    text = "Save Plan",
                    onClick = {
                        val generatedSchedule = DrinkingScheduleGenerator.generateSchedule(
                            dailyTargetMl = targetMl,
                            wakeTime = initialPlan.activeStartTime,
                            sleepTime = initialPlan.activeEndTime,
                            requestedDrinkCount = drinkCount
                        )
                        val customizedPlan = initialPlan.copy(
                            dailyTargetMl = targetMl,
                            suggestedDrinkCount = drinkCount,
                            suggestedDrinkSizeMl = portionSize,
                            suggestedDrinkTimes = generatedSchedule
                        )
                        onSaveCustomizedPlan(customizedPlan)
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Target stepper: 100 ml a tap, kept within the starting-goal bounds that PlanValidation checks.
 */
@Composable
private fun TargetMlContent(
    preferredWaterUnit: WaterUnit,
    targetMl: Int,
    onTargetMlChange: (Int) -> Unit,
) {
    // Both ends of the range are inclusive, and coerceIn clamps each result. A tap at a limit
    // therefore sends the same value again. The step is added to the current value without
    // snapping to a multiple of it, so a starting target that is off the step grid stays off it
    // until a bound clamps it.
    val bounds = HydrationRules.MIN_STARTING_GOAL_ML..HydrationRules.MAX_STARTING_GOAL_ML
    // The amount is kept in millilitres, and only the displayed text is converted to the preferred
    // unit.
    StepperRow(
        label = "Daily target",
        value = UnitConverter.formatWaterAmount(targetMl, preferredWaterUnit),
        onDecrease = { onTargetMlChange((targetMl - HydrationRules.GOAL_ROUNDING_STEP_ML).coerceIn(bounds)) },
        onIncrease = { onTargetMlChange((targetMl + HydrationRules.GOAL_ROUNDING_STEP_ML).coerceIn(bounds)) },
        decreaseDescription = "Decrease target",
        increaseDescription = "Increase target",
    )
}

/**
 * Drinks stepper: one drink a tap within the counts PlanValidation accepts, with the portion each
 * drink then takes.
 */
@Composable
private fun DrinkCountContent(
    drinkCount: Int,
    portionSize: Int,
    preferredWaterUnit: WaterUnit,
    onDrinkCountChange: (Int) -> Unit,
) {
    // Each tap changes the count by exactly one, clamped to this inclusive range. At a bound, a
    // tap leaves the count unchanged.
    val bounds = HydrationRules.MIN_DRINK_COUNT..HydrationRules.MAX_DRINK_COUNT
    StepperRow(
        label = "Drinks per day (~${UnitConverter.formatWaterAmount(portionSize, preferredWaterUnit)} each)",
        value = "$drinkCount drinks",
        onDecrease = { onDrinkCountChange((drinkCount - 1).coerceIn(bounds)) },
        onIncrease = { onDrinkCountChange((drinkCount + 1).coerceIn(bounds)) },
        decreaseDescription = "Decrease drinks",
        increaseDescription = "Increase drinks",
    )
}

/**
 * Lays out one labelled stepper. It holds no state: callers pass already formatted text and
 * handlers that do their own clamping and state writes.
 */
@Composable
private fun StepperRow(
    label: String,
    value: String,
    onDecrease: () -> Unit,
    onIncrease: () -> Unit,
    decreaseDescription: String,
    increaseDescription: String,
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = label,
            style = FendaLixTheme.typography.labelMedium,
            color = FendaLixTheme.colors.textSecondary,
        )
        // SpaceBetween pushes the two buttons to the edges and leaves the value text between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icons have no visible text, so the caller's descriptions are the only label that
            // accessibility services read for each button.
            IconButton(onClick = onDecrease) {
                Icon(Icons.Rounded.Remove, contentDescription = decreaseDescription, tint = FendaLixTheme.colors.textPrimary)
            }
            Text(
                text = value,
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.primaryDark,
            )
            IconButton(onClick = onIncrease) {
                Icon(Icons.Rounded.Add, contentDescription = increaseDescription, tint = FendaLixTheme.colors.textPrimary)
            }
        }
    }
}
