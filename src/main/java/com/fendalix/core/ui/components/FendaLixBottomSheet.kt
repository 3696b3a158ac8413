/*
 * Wraps Material3's ModalBottomSheet with the theme's sheet shape, surface and text colours, and
 * puts the caller's content in a full-width column with screen-side padding and extra bottom
 * space.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Modal sheet with the theme's sheet shape and surface; swiping down or tapping outside calls
 * onDismiss. The sheet opens fully expanded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FendaLixBottomSheet(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // skipPartiallyExpanded = true removes the half-open stop, so the sheet is either fully shown
    // or dismissed; the state is remembered, so it starts fresh each time the sheet enters
    // composition.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = FendaLixTheme.shapes.bottomSheet,
        containerColor = FendaLixTheme.colors.surface,
        contentColor = FendaLixTheme.colors.textPrimary,
    ) {
        // The column fills the sheet's width, so content that uses fillMaxWidth lines up with the
        // horizontal screen padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = FendaLixTheme.spacing.screenPadding)
                .padding(bottom = FendaLixTheme.spacing.xl),
            content = content,
        )
    }
}
