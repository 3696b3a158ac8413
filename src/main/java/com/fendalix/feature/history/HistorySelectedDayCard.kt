package com.fendalix.feature.history

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Draws the previous-day chevron, tinted to match primary text in the current theme.
 */
@Composable
private fun previousDayIcon() {
    // Screen readers announce the content description for this icon.
    Icon(
        imageVector = Icons.Rounded.ChevronLeft,
        contentDescription = "Previous Day",
        tint = FendaLixTheme.colors.textPrimary,
    )
}
