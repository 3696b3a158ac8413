/*
 * Shows the first onboarding step as a stateless screen: the caller holds the chosen gender and
 * receives selection and Continue events. It shows a header, a row of character cards built from
 * every GenderPreference value, and a Continue button pinned at the bottom.
 */
package com.fendalix.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixCharacterCard
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.domain.model.GenderPreference

/**
 * Onboarding step 1: one character card per GenderPreference. Continue stays disabled until a
 * character is chosen.
 */
@Composable
fun Step1GenderScreen(
    selectedGender: GenderPreference?,
    onGenderSelected: (GenderPreference) -> Unit,
    onContinue: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // SpaceBetween pushes the header to the top, the cards to the middle and the button to the
    // bottom of the full-height column.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = FendaLixTheme.spacing.screenPadding),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.padding(top = FendaLixTheme.spacing.s),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Choose your character",
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
            Text(
                text = "Your companion on the way to a steady habit.",
                style = FendaLixTheme.typography.bodyMedium,
                color = FendaLixTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
            )
        }

        // Cards are spaced evenly, and each takes an equal share of the row's width through its
        // weight.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.s),
        ) {
            // The cards follow the enum's declaration order; a null selectedGender matches no
            // card, so none is highlighted at first, and tapping a card only reports it to
            // onGenderSelected.
            GenderPreference.entries.forEach { gender ->
                FendaLixCharacterCard(
                    gender = gender,
                    isSelected = gender == selectedGender,
                    onSelect = { onGenderSelected(gender) },
                    modifier = Modifier.weight(1f),
                    size = 72.dp,
                )
            }
        }

        // The button's enabled flag depends only on selectedGender being non-null, so Continue
        // cannot fire before a character is picked.
        FendaLixPrimaryButton(
            text = "Continue",
            onClick = onContinue,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = FendaLixTheme.spacing.screenPadding),
            enabled = selectedGender != null,
        )
    }
}
