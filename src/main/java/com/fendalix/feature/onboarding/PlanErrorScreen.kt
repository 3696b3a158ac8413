/*
 * Shows a full-screen failure state for plan creation, with an illustrated message and one button
 * that returns control to the caller through onReviewDetails.
 */
package com.fendalix.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.CharacterPose
import com.fendalix.core.ui.components.FendaLixEmptyState
import com.fendalix.core.ui.components.FendaLixPrimaryButton

@Composable
fun PlanErrorScreen(
    errorMessage: String,
    onReviewDetails: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // SpaceBetween with three children pins the spacer to the top and the button column to the
    // bottom, and leaves the empty state centred between them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(FendaLixTheme.colors.background)
            .padding(FendaLixTheme.spacing.screenPadding),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spacer exists so the empty state is the middle child and not the top edge.
        Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xl))
        // ifBlank swaps in the generic subtitle when the message is empty or whitespace-only, so "
        // " shows the fallback text.
        FendaLixEmptyState(
            title = "We couldn't create your plan yet",
            subtitle = errorMessage.ifBlank { "Let's check your details and try again." },
            pose = CharacterPose.EmptyState,
        )

        // This bottom padding adds to the outer screenPadding, so the button sits two
        // screenPadding units above the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = FendaLixTheme.spacing.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The button does no retry itself; it only calls the onReviewDetails callback it was
            // given.
            FendaLixPrimaryButton(
                text = "Review details",
                onClick = onReviewDetails,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
