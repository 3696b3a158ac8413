/*
 * Lays out a generic row of equal-width segments, one per option, inside a rounded track. The
 * selected segment is found by equality with selectedOption, and a tap on any segment reports its
 * option without changing anything here, so the caller must hold the selection.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * A pill of equal segments, one per option; the selected one is filled in the primary colour.
 */
@Composable
fun <T> FendaLixSegmentedSelector(
    options: List<T>,
    selectedOption: T,
    onOptionSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    optionLabel: (T) -> String = { it.toString() },
) {
    // The row is clipped before it is painted, so the track is rounded, and the 4 dp inner padding
    // leaves a band of the track visible around the selected segment.
    Row(
        modifier = modifier
            .clip(FendaLixTheme.shapes.pill)
            .background(FendaLixTheme.colors.primarySubtle)
            .padding(4.dp),
    ) {
        // Selection uses ==, so if selectedOption is not among the options no segment is filled,
        // and equal duplicate options would all be filled.
        options.forEach { option ->
            val isSelected = option == selectedOption
            // weight(1f) gives every segment an equal share of the width; the clip comes before
            // the background and the click, so both the fill and the ripple are rounded, and the
            // padding comes after the click, so the whole segment responds to taps.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(FendaLixTheme.shapes.pill)
                    .background(if (isSelected) FendaLixTheme.colors.primaryDark else Color.Transparent)
                    .clickable(role = Role.RadioButton) { onOptionSelected(option) }
                    .padding(vertical = FendaLixTheme.spacing.xs),
                contentAlignment = Alignment.Center,
            ) {
                // The label colour switches with the fill, so that text stays readable on both the
                // filled and the transparent segment.
                Text(
                    text = optionLabel(option),
                    style = FendaLixTheme.typography.labelLarge,
                    color = if (isSelected) FendaLixTheme.colors.onPrimary else FendaLixTheme.colors.textSecondary,
                )
            }
        }
    }
}
