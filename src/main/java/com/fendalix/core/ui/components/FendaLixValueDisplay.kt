/*
 * Stacks a hero-sized main value over an optional secondary value and an optional label in one
 * column, each styled from FendaLixTheme, and the caller's horizontalAlignment applies to all
 * three.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Displays a hero value with an optional secondary value and label.
 */
@Composable
fun FendaLixValueDisplay(
    mainValue: String,
    subValue: String? = null,
    label: String? = null,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally
) {
    Column(
        modifier = modifier,
        horizontalAlignment = horizontalAlignment
    ) {
        // The main huge number (Hero)
        Text(
            text = mainValue,
            style = FendaLixTheme.typography.displayHero,
            color = FendaLixTheme.colors.textPrimary
        )
        
        // The secondary description/value
        if (subValue != null) {
            // Shown whenever subValue is non-null, so an empty string still adds an empty text row
            // to the column.
            Text(
                text = subValue,
                style = FendaLixTheme.typography.bodyMedium,
                color = FendaLixTheme.colors.textSecondary
            )
        }
        
        // A small label in the primary color
        if (label != null) {
            // Same rule as subValue: null leaves out the label, and when both are null the column
            // holds only the hero text.
            Text(
                text = label,
                style = FendaLixTheme.typography.labelMedium,
                color = FendaLixTheme.colors.primary
            )
        }
    }
}
