/*
 * Shows a centered waiting screen during onboarding: a soft loader with the character in its
 * Progress pose on top, then a title and a subtitle. After a fixed 1.6 second pause it calls
 * onGenerationFinished; that timer is the only thing that moves the flow forward.
 */
package com.fendalix.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.CharacterPose
import com.fendalix.core.ui.components.FendaLixCharacter
import com.fendalix.core.ui.components.FendaLixSoftLoader
import com.fendalix.domain.model.GenderPreference
import kotlinx.coroutines.delay

@Composable
fun PlanGenerationScreen(
    gender: GenderPreference,
    onGenerationFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keying on the constant Unit starts the timer once, when the screen enters composition, so
    // recompositions do not restart it; if the screen leaves composition before 1 600 ms pass, the
    // coroutine is cancelled and onGenerationFinished is not called.
    LaunchedEffect(Unit) {
        delay(1_600)
        onGenerationFinished()
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(FendaLixTheme.colors.background)
            .padding(FendaLixTheme.spacing.screenPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Box draws its children in order, so the 180 dp loader sits underneath and the 130 dp
        // inner box with the 120 dp character is drawn over its center, leaving 25 dp on each side
        // between the inner box and the loader's edge.
        Box(Modifier.size(220.dp), contentAlignment = Alignment.Center) {
            FendaLixSoftLoader(size = 180.dp, bars = 5)
            Box(Modifier.size(130.dp), contentAlignment = Alignment.Center) {
                FendaLixCharacter(
                    pose = CharacterPose.Progress,
                    size = 120.dp,
                )
            }
        }
        Spacer(Modifier.height(FendaLixTheme.spacing.xl))
        Text(
            text = "Creating your plan...",
            style = FendaLixTheme.typography.titleLarge,
            color = FendaLixTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(FendaLixTheme.spacing.s))
        Text(
            text = "Finding a simple rhythm that fits your day.",
            style = FendaLixTheme.typography.bodyLarge,
            color = FendaLixTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}
