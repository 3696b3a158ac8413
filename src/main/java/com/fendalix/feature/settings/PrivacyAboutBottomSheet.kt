/*
 * Shows the privacy and about sheet for settings: a bottom sheet with a centered title and
 * tagline, two surfaces of body text on local-only data and non-medical scope, and a Done button.
 * The sheet's own onDismiss and the Done button both call the same onDismiss, so the caller owns
 * visibility and must hide the sheet in that callback.
 */
package com.fendalix.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixBottomSheet
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.NeomorphicSurface

@Composable
fun PrivacyAboutBottomSheet(
  onDismiss: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The caller's modifier goes only to the sheet; the content inside builds its own modifiers from
  // a fresh Modifier.
  FendaLixBottomSheet(
    onDismiss = onDismiss,
    modifier = modifier,
  ) {
    // Centering only moves the title and tagline, since the surfaces and button fill the full
    // width.
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = "About FENDALIX",
        style = FendaLixTheme.typography.titleLarge,
        color = FendaLixTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
      )
      // The gaps grow down the sheet, from spacing.xxs under the title to spacing.xl above the
      // button, all taken from the theme scale.
      Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xxs))
      Text(
        text = "Drink water. Stay on track.",
        style = FendaLixTheme.typography.bodyMedium,
        color = FendaLixTheme.colors.primaryDark,
        textAlign = TextAlign.Center,
      )
      Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))
      NeomorphicSurface(
        modifier = Modifier.fillMaxWidth(),
      ) {
        // These texts set no textAlign, so they use the default alignment rather than the
        // centering given to the title and tagline.
        Text(
          text =
            "Everything you log — water, mood, reminder and profile preferences — " +
              "lives only on this device. FENDALIX has no server, no account, no analytics, no ads.",
          style = FendaLixTheme.typography.bodyMedium,
          color = FendaLixTheme.colors.textSecondary,
        )
      }
      Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))
      NeomorphicSurface(
        modifier = Modifier.fillMaxWidth(),
      ) {
        Text(
          text =
            "FENDALIX is a wellness reminder and tracking app, not a medical device or " +
              "hydration-safety tool. It cannot diagnose, prevent, or treat any condition, " +
              "and it does not calculate doses of anything other than drinking water.",
          style = FendaLixTheme.typography.bodyMedium,
          color = FendaLixTheme.colors.textSecondary,
        )
      }
      Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xl))
      // The button reuses onDismiss, so closing with Done follows the same path as the sheet's own
      // dismiss.
      FendaLixPrimaryButton(
        text = "Done",
        onClick = onDismiss,
        modifier = Modifier.fillMaxWidth(),
      )
    }
  }
}
