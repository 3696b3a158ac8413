/*
 * Shows a bottom sheet for editing three quick-add water amounts, kept in millilitres, with minus
 * and plus steppers. The public composable holds the three values as local int states seeded from
 * currentPresets. It passes each value and its step callbacks to the private PresetRow, which only
 * displays the amount in the preferred unit and forwards clicks. Nothing leaves the sheet until
 * Save, which reports the three values in row order and then calls onDismiss.
 */
package com.fendalix.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixBottomSheet
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSecondaryButton
import com.fendalix.core.ui.components.FendaLixSurface
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.util.UnitConverter

@Composable
fun PresetEditorBottomSheet(
    currentPresets: List<Int>,
    preferredWaterUnit: WaterUnit,
    onSavePresets: (List<Int>) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember has no keys, so these states are seeded only on first composition, and a new
    // currentPresets list does not reset them while the sheet stays composed. getOrElse fills any
    // missing position with a fixed default, so a list of [200] yields 200, 250 and 500. Elements
    // past the third are ignored.
    val preset1 = remember { mutableIntStateOf(currentPresets.getOrElse(0) { 100 }) }
    val preset2 = remember { mutableIntStateOf(currentPresets.getOrElse(1) { 250 }) }
    val preset3 = remember { mutableIntStateOf(currentPresets.getOrElse(2) { 500 }) }

    // Dismissing the sheet through its own onDismiss path drops the local edits, the same as
    // Cancel, because the edited values live only in this composable's remembered state.
    FendaLixBottomSheet(
        onDismiss = onDismiss,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Edit Quick-Add Presets",
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
            Text(
                text = "Adjust the 3 buttons displayed on your Today screen for instant 1-tap logging.",
                style = FendaLixTheme.typography.bodyMedium,
                color = FendaLixTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
            )
            // Each stepper below moves its value by 50 ml. A decrease runs only while the value is
            // above 50 and an increase only while it is below 2000, so values on the 50 grid stay
            // within 50 to 2000. For example, 100 steps down to 50, and further minus taps do
            // nothing.
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            // Stepper row for Preset 1
            PresetRow(
                label = "Preset 1",
                amountMl = preset1.intValue,
                preferredWaterUnit = preferredWaterUnit,
                onDecrease = { if (preset1.intValue > 50) preset1.intValue -= 50 },
                onIncrease = { if (preset1.intValue < 2000) preset1.intValue += 50 },
            )

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            // Stepper row for Preset 2
            PresetRow(
                label = "Preset 2",
                amountMl = preset2.intValue,
                preferredWaterUnit = preferredWaterUnit,
                onDecrease = { if (preset2.intValue > 50) preset2.intValue -= 50 },
                onIncrease = { if (preset2.intValue < 2000) preset2.intValue += 50 },
            )

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            // Stepper row for Preset 3
            PresetRow(
                label = "Preset 3",
                amountMl = preset3.intValue,
                preferredWaterUnit = preferredWaterUnit,
                onDecrease = { if (preset3.intValue > 50) preset3.intValue -= 50 },
                onIncrease = { if (preset3.intValue < 2000) preset3.intValue += 50 },
            )

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xl))

            // Both buttons take weight(1f), so they split the row width equally after the spacing
            // between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.m),
            ) {
                // Cancel only closes the sheet. onSavePresets is never called, so the caller's
                // presets stay unchanged.
                FendaLixSecondaryButton(
                    text = "Cancel",
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                )
                // The list always has exactly three entries in the order Preset 1, 2, 3.
                // onSavePresets runs before onDismiss, so the caller receives the values before it
                // is asked to close the sheet.
                FendaLixPrimaryButton(
                    text = "Save Presets",
                    onClick = { 
                        onSavePresets(listOf(preset1.intValue, preset2.intValue, preset3.intValue))
                        onDismiss()
                    },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Stateless and does no clamping: the bounds on amountMl are enforced only by the onDecrease and
 * onIncrease lambdas that the caller supplies.
 */
@Composable
private fun PresetRow(
    label: String,
    amountMl: Int,
    preferredWaterUnit: WaterUnit,
    onDecrease: () -> Unit,
    onIncrease: () -> Unit,
) {
    FendaLixSurface(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FendaLixTheme.spacing.m),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    text = label,
                    style = FendaLixTheme.typography.labelSmall,
                    color = FendaLixTheme.colors.textSecondary,
                )
                // The conversion affects only the displayed text. The value held and later saved
                // stays in millilitres whatever preferredWaterUnit is.
                Text(
                    text = UnitConverter.formatWaterAmount(
                        amountMl = amountMl,
                        unit = preferredWaterUnit,
                    ),
                    style = FendaLixTheme.typography.titleMedium,
                    color = FendaLixTheme.colors.primaryDark,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.s),
            ) {
                // clip comes before background so that the tinted fill is drawn inside the 40 dp
                // circle. In the reverse order, the background would paint the full square.
                IconButton(
                    onClick = onDecrease,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(FendaLixTheme.colors.primarySubtle),
                ) {
                    Icon(
                        imageVector = Icons.Default.Remove,
                        contentDescription = "Decrease",
                        tint = FendaLixTheme.colors.primaryDark,
                    )
                }
                IconButton(
                    onClick = onIncrease,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(FendaLixTheme.colors.primarySubtle),
                ) {
                    Icon(
                        imageVector = Icons.Default.Add,
                        contentDescription = "Increase",
                        tint = FendaLixTheme.colors.primaryDark,
                    )
                }
            }
        }
    }
}
