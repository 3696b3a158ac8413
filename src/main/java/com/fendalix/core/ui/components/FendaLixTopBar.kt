/*
 * Draws a 64dp header row with an optional back button, a title centered in the leftover width,
 * and trailing actions from the caller. When there is no back callback or no actions, 48dp spacers
 * fill that side instead.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fendalix.core.designsystem.FendaLixTheme

// Shared default so the top bar can tell when no actions were supplied
private val NoActions: @Composable () -> Unit = {}

@Composable
fun FendaLixTopBar(
    title: String,
    onBackClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    actions: @Composable () -> Unit = NoActions
) {
    Row( // Linear structure for basic top header
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(FendaLixTheme.colors.background)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onBackClick is the only thing that hides the back button, and the spacer in the
        // else branch takes its place.
        if (onBackClick != null) {
            FendaLixIconButton(
                imageVector = Icons.Rounded.ArrowBack,
                onClick = onBackClick,
                contentDescription = "Back"
            )
        } else {
            Spacer(modifier = Modifier.padding(start = 48.dp)) // Balance padding for centered title
        }
        
        // Weight 1f gives the title box all the width not used by the leading slot and the
        // actions, so the title is centered inside that box, not across the whole row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = title,
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary
            )
        }
        
        actions()
        
        // This checks identity against the shared default, so only leaving out the actions
        // argument adds the end spacer; a caller's own empty lambda is a different object and gets
        // no spacer.
        if (actions === NoActions) {
            Spacer(modifier = Modifier.padding(end = 48.dp))
        }
    }
}
