/*
 * Draws the fixed caption "Soft raised surface" inside a Box, using the theme's primary text
 * colour and bodyLarge type style.
 */
package com.fendalix.core.ui.showcase

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.fendalix.core.designsystem.FendaLixTheme

@Composable
public fun BoxScope.SoftRaisedSurfaceLabel() {
    Text(
        text = "Soft raised surface",
        color = FendaLixTheme.colors.textPrimary,
        style = FendaLixTheme.typography.bodyLarge,
    )
}
