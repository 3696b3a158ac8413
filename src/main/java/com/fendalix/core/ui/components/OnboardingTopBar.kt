/*
 * Builds the onboarding header: a fixed back-button slot, a step caption and a row of three
 * progress bars. The slot is always reserved, and a spacer of the same width sits at the far end,
 * so the caption and the bars keep the same place whether or not a back button is shown. The step
 * total is fixed at three.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Top bar of the onboarding steps: a back button when [onBackClick] is given, then "Step N of
 * 3" over one bar per step, filled up to the current one.
 */
@Composable
fun OnboardingTopBar(
    currentStep: Int,
    onBackClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // statusBarsPadding comes before the other padding, so the bar first clears the status bar and
    // then adds its own inner spacing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = FendaLixTheme.spacing.m, vertical = FendaLixTheme.spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The slot stays touchTargetMin wide even when onBackClick is null, so the step column
        // does not move between steps that have a back button and steps that do not.
        Box(modifier = Modifier.size(FendaLixTheme.spacing.touchTargetMin), contentAlignment = Alignment.Center) {
            if (onBackClick != null) {
                FendaLixIconButton(
                    imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                    onClick = onBackClick,
                    contentDescription = "Back",
                )
            }
        }
        Spacer(Modifier.width(FendaLixTheme.spacing.s))
        Column(modifier = Modifier.weight(1f)) {
            // currentStep is shown as given and never clamped, so a value outside 1..3 still
            // appears in the caption.
            Text(
                text = "Step $currentStep of 3",
                style = FendaLixTheme.typography.labelMedium,
                color = FendaLixTheme.colors.textSecondary,
            )
            Spacer(Modifier.height(FendaLixTheme.spacing.xxs))
            Row(horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.xxs)) {
                // A bar is filled when its step is at or before the current one: currentStep 2
                // fills bars 1 and 2 and leaves bar 3 as track.
                for (step in 1..3) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(6.dp)
                            .clip(FendaLixTheme.shapes.pill)
                            .background(
                                if (step <= currentStep) FendaLixTheme.colors.primaryDark else FendaLixTheme.colors.progressTrack,
                            ),
                    )
                }
            }
        }
        // This spacer matches the width of the back slot plus its spacer, so the weighted column
        // is centred across the bar.
        Spacer(Modifier.width(FendaLixTheme.spacing.touchTargetMin + FendaLixTheme.spacing.s))
    }
}
