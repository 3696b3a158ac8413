/*
 * Renders a full-screen prompt that blocks the app until the user updates or leaves. An
 * always-enabled back handler swallows back presses, so the two buttons are the only way off the
 * screen. The primary button opens updateUrl in an external viewer through an ACTION_VIEW intent.
 * The secondary button runs the caller's close callback or, when none is given, finishes the
 * hosting activity's task affinity. The body text changes depending on whether release notes were
 * supplied.
 */
package com.fendalix.feature.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.CharacterPose
import com.fendalix.core.ui.components.FendaLixCharacter
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSecondaryButton
import com.fendalix.core.ui.components.NeomorphicSurface

/**
 * updateUrl goes to Uri.parse unchecked; an empty releaseNotes selects the generic body text, and
 * a null onCloseApp makes the screen close the app itself.
 */
@Composable
fun MandatoryUpdateScreen(
    updateUrl: String,
    releaseNotes: String = "",
    onCloseApp: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // Block back navigation; the update is mandatory
    BackHandler(enabled = true) {
        // Do nothing
    }

    // Read once per composition so both button lambdas can launch the intent and reach the
    // Activity.
    val context = LocalContext.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(FendaLixTheme.colors.background)
            .padding(horizontal = FendaLixTheme.spacing.screenPadding),
        contentAlignment = Alignment.Center,
    ) {
        NeomorphicSurface(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(FendaLixTheme.spacing.xl),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                FendaLixCharacter(
                    pose = CharacterPose.UpdateRequired,
                    size = 180.dp,
                )
                Spacer(Modifier.height(FendaLixTheme.spacing.l))
                Text(
                    text = "A fresh version is ready",
                    style = FendaLixTheme.typography.headlineLarge,
                    color = FendaLixTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(FendaLixTheme.spacing.s))
                // isNotBlank treats whitespace-only notes as absent, so "  " shows the generic
                // sentence while "Fixes sync" is appended after a newline.
                Text(
                    text = if (releaseNotes.isNotBlank()) {
                        "A critical update is required to continue using FENDALIX:\n$releaseNotes"
                    } else {
                        "A critical update is required to ensure FENDALIX tracks your daily hydration smoothly and reliably."
                    },
                    style = FendaLixTheme.typography.bodyMedium,
                    color = FendaLixTheme.colors.textSecondary,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(FendaLixTheme.spacing.xl))
                FendaLixPrimaryButton(
                    text = "Update Now",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)).apply {
                            // NEW_TASK lets startActivity succeed even when the context is not an
                            // Activity.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        try {
                            // When no installed app can handle the URI, startActivity throws; the
                            // catch stops the click from crashing and leaves the user on this
                            // screen.
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            // Handle error silently
                        }
                    },
                )
                Spacer(Modifier.height(FendaLixTheme.spacing.m))
                FendaLixSecondaryButton(
                    text = "Close App",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        if (onCloseApp != null) {
                            // A supplied callback fully replaces the default finishAffinity
                            // behaviour.
                            onCloseApp()
                        } else {
                            // When the context is not itself an Activity, the cast gives null and
                            // the click has no effect.
                            val activity = context as? Activity
                            // finishAffinity finishes this activity and those below it in the
                            // current task that share its affinity.
                            activity?.finishAffinity()
                        }
                    },
                )
            }
        }
    }
}
