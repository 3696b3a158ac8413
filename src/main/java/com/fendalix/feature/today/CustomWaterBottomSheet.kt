/*
 * Shows a bottom sheet where the user picks a water amount and logs it. The amount is kept in
 * milliliters in one remembered int state. The minus and plus steppers, the preset chips and the
 * log button all read or write that state. Every figure on screen goes through
 * UnitConverter.formatWaterAmount with preferredWaterUnit, but the stored value stays in
 * milliliters. Pressing the log button runs ValidationUtils.isWaterAmountValid first. Only when it
 * passes does the sheet call onAddWater with the milliliter amount and then onDismiss.
 */
package com.fendalix.feature.today

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixBottomSheet
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.NeomorphicSurface
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.util.UnitConverter
import com.fendalix.domain.util.ValidationUtils

/**
 * The caller owns the unit choice and both callbacks. The composable keeps only the amount being
 * edited, and onAddWater always receives milliliters whatever unit is shown.
 */
@Composable
fun CustomWaterBottomSheet(
    preferredWaterUnit: WaterUnit,
    onAddWater: (Int) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts at 350 ml each time the sheet enters composition. remember keeps the value across
    // recompositions, but it is reset once the sheet leaves composition and is shown again.
    var amountMl by remember { mutableIntStateOf(350) }

    FendaLixBottomSheet(
        onDismiss = onDismiss,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Add Custom Amount",
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))

            Text(
                text = "Select or adjust the amount to log.",
                style = FendaLixTheme.typography.bodyMedium,
                color = FendaLixTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            NeomorphicSurface(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(FendaLixTheme.spacing.m),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "Amount",
                        style = FendaLixTheme.typography.labelSmall,
                        color = FendaLixTheme.colors.textSecondary,
                    )

                    Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Lowers the amount only while it is above 50, so 100 becomes 50 and 50
                        // stays at 50. Every start and preset value is a multiple of 50, so 50 is
                        // the lowest amount the stepper can reach.
                        IconButton(
                            onClick = { 
                                if (amountMl > 50) amountMl -= 50
                            },
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Remove,
                                contentDescription = "Decrease",
                                tint = FendaLixTheme.colors.primary,
                            )
                        }

                        // Reformats on every change of amountMl, so the unit conversion shown here
                        // always follows the state rather than a cached string.
                        Text(
                            text = UnitConverter.formatWaterAmount(
                                amountMl = amountMl,
                                unit = preferredWaterUnit,
                            ),
                            style = FendaLixTheme.typography.displayMetric.copy(fontSize = 28.sp),
                            color = FendaLixTheme.colors.primary,
                        )

                        // Raises the amount only while it is below 2000, so 1950 becomes 2000 and
                        // 2000 stays put. This caps stepper input at 2000 ml.
                        IconButton(
                            onClick = { 
                                if (amountMl < 2000) amountMl += 50
                            },
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Add,
                                contentDescription = "Increase",
                                tint = FendaLixTheme.colors.primary,
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.s),
                verticalAlignment = Alignment.Top,
            ) {
                // The presets are in milliliters and are multiples of 50. After a preset is
                // picked, the steppers keep moving on the same 50 ml steps.
                val quickAmounts = listOf(150, 300, 450, 750)
                quickAmounts.forEach { amount ->
                    val isSelected = amountMl == amount
                    // weight(1f) splits the row equally among the four chips. clip comes before
                    // background so the fill is circular, and clickable comes before padding so
                    // the padding is part of the tap area. A chip counts as selected only when
                    // amountMl equals its preset exactly, so stepping from 300 to 350 leaves no
                    // chip highlighted.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(CircleShape)
                            .background(
                                if (isSelected) FendaLixTheme.colors.primary
                                else FendaLixTheme.colors.primary.copy(alpha = 0.1f)
                            )
                            .clickable { amountMl = amount }
                            .padding(vertical = FendaLixTheme.spacing.s),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The text colour flips to the surface colour when the chip is selected,
                        // so the label stays readable on the solid primary fill.
                        Text(
                            text = UnitConverter.formatWaterAmount(amount, preferredWaterUnit),
                            style = FendaLixTheme.typography.labelMedium,
                            color = if (isSelected) FendaLixTheme.colors.surface else FendaLixTheme.colors.primary,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xl))

            // The label is rebuilt on each recomposition, so it always names the amount that will
            // be logged.
            FendaLixPrimaryButton(
                text = "Log ${UnitConverter.formatWaterAmount(amountMl, preferredWaterUnit)}",
                onClick = {
                    if (ValidationUtils.isWaterAmountValid(amountMl)) {
                        // onAddWater runs before onDismiss, so the amount is handed over before
                        // the sheet asks to close. If validation fails, neither callback runs and
                        // the sheet stays open unchanged.
                        onAddWater(amountMl)
                        onDismiss()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
