/*
 * Renders the daily hydration screen from a TodayViewModel's UI state: a greeting, a mascot and
 * icon chosen from the clock and goal status, a progress ring, the amount remaining, quick-add
 * buttons, an animated undo banner, the day's timeline and an optional custom-amount sheet. Every
 * user action is forwarded to the view model, and the screen redraws from the state flow it
 * collects. On Android 13 and later it also asks once for notification permission, first through
 * an in-app rationale dialog and then through the system prompt.
 */
package com.fendalix.feature.today

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Celebration
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material.icons.rounded.WbSunny
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.CharacterPose
import com.fendalix.core.ui.components.FendaLixBackground
import com.fendalix.core.ui.components.FendaLixCharacter
import com.fendalix.core.ui.components.FendaLixIconButton
import com.fendalix.core.ui.components.FendaLixNeumorphicButton
import com.fendalix.core.ui.components.FendaLixProgressRing
import com.fendalix.core.ui.components.FendaLixTextButton
import com.fendalix.core.ui.components.NeomorphicSurface
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.domain.util.UnitConverter
import java.time.LocalTime
import kotlin.math.roundToInt

/**
 * The Today screen - the main hydration hub.
 *
 * Presents: greeting, mascot, progress ring, remaining text, quick-add buttons,
 * undo banner, and a today's timeline. Wired to TodayViewModel for real data.
 *
 * At <12 (morning): shows Morning mascot + LightMode icon.
 * At  12-17 (afternoon): shows Encouraging mascot + WbSunny icon.
 * At  >=18 (evening): shows Drinking mascot + DarkMode icon.
 * When goalReached == true: mascot flips to GoalCompleted, show celebration icon.
 */
@Composable
fun TodayScreen(
    waterLogRepository: WaterLogRepository,
    preferencesRepository: UserPreferencesRepository,
    modifier: Modifier = Modifier,
    viewModel: TodayViewModel = rememberTodayViewModel(
        waterLogRepository = waterLogRepository,
        preferencesRepository = preferencesRepository,
    ),
) {
    // collectAsState turns the view model's flow into Compose state, so each new emission
    // recomposes the whole screen with the latest values.
    val uiState by viewModel.uiState.collectAsState()
    // The hour is read on every recomposition and is not itself state, so the pose and icon only
    // follow the clock when something else makes the screen recompose.
    val hour = LocalTime.now().hour

    // Determine mascot pose from time of day and goal status
    val mascotPose = when {
        // This branch is checked first, so a reached goal wins over any hour; at 20:00 with the
        // goal met the pose is GoalCompleted, not Drinking.
        uiState.isGoalReached -> CharacterPose.GoalCompleted
        hour < 12 -> CharacterPose.Morning
        // The range includes both ends, so 17:59 gives Encouraging and 18:00 falls through to
        // Drinking.
        hour in 12..17 -> CharacterPose.Encouraging
        else -> CharacterPose.Drinking
    }

    // Time of day icon: LightMode at morning, WbSunny at afternoon, DarkMode at evening
    val timeOfDayIcon = when {
        // Uses the same hour boundaries as the pose but has no goal check, so the icon keeps
        // following the clock after the goal is reached.
        hour < 12 -> Icons.Rounded.LightMode
        hour in 12..17 -> Icons.Rounded.WbSunny
        else -> Icons.Rounded.DarkMode
    }

    val context = LocalContext.current
    // rememberSaveable keeps this flag across rotation and activity recreation, so an open
    // rationale dialog comes back instead of being lost.
    var showPermissionRationale by rememberSaveable { mutableStateOf(false) }
    // Also saveable, so the permission check below runs once per saved screen state rather than on
    // every recomposition or rotation.
    var hasRequestedPermission by rememberSaveable { mutableStateOf(false) }

    // The callback only acts on a grant; a denial changes nothing, and the dialog is not offered
    // again because hasRequestedPermission is already true.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                viewModel.onPermissionGranted(context)
            }
        }

    // Ask for POST_NOTIFICATIONS once (API 33+)
    if (!hasRequestedPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Checked before showing anything, so users who already granted notifications never see
        // the rationale.
        val alreadyGranted =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
        if (!alreadyGranted) {
            // Only the rationale flag is set here; if permission was already granted,
            // onPermissionGranted is not called from this screen.
            showPermissionRationale = true
        }
        // Set whatever the check found; writing state during composition schedules one more pass,
        // in which this whole block is skipped.
        hasRequestedPermission = true
    }

    if (showPermissionRationale) {
        // Both dismiss paths only hide the dialog, and because the request flag is already set it
        // will not reappear in this saved state.
        AlertDialog(
            onDismissRequest = { showPermissionRationale = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showPermissionRationale = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The rationale flag is only ever set on API 33 and later, so this
                            // guard just keeps the launch call inside the API level that defines
                            // the permission.
                            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    },
                ) {
                    // Tapping Allow hides the dialog first and then opens the system prompt, whose
                    // answer comes back through permissionLauncher.
                    Text("Allow")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showPermissionRationale = false },
                ) {
                    Text("Not now")
                }
            },
            title = { Text("Enable reminders") },
            text = {
                Text(
                    "FendaLix can remind you to drink water throughout the day. Allow notifications to receive helpful reminders.",
                )
            },
            containerColor = FendaLixTheme.colors.surface,
            titleContentColor = FendaLixTheme.colors.textPrimary,
            textContentColor = FendaLixTheme.colors.textSecondary,
        )
    }

    // The background holds both the scrolling column and the bottom sheet, so the sheet is drawn
    // over the content instead of being part of the scroll.
    FendaLixBackground(modifier = modifier.fillMaxSize()) {
        // Scroll is applied before padding, so the padded content scrolls as one block and the
        // bottom xl padding leaves room under the timeline.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = FendaLixTheme.spacing.screenPadding)
                    .padding(bottom = FendaLixTheme.spacing.xl),
        ) {
            Spacer(Modifier.height(FendaLixTheme.spacing.screenPadding))

            // Greeting + time-of-day icon
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The greeting text comes ready-made in the UI state; this screen only reads the
                // clock to pick the icon beside it.
                Text(
                    text = uiState.greetingText,
                    style = FendaLixTheme.typography.headlineLarge,
                    color = FendaLixTheme.colors.textPrimary,
                )
                Spacer(Modifier.width(FendaLixTheme.spacing.s))
                // A null contentDescription marks the icon as decorative, so screen readers skip
                // it and read only the greeting.
                Icon(
                    imageVector = timeOfDayIcon,
                    contentDescription = null,
                    tint = FendaLixTheme.colors.primary,
                )
            }

            Spacer(Modifier.height(FendaLixTheme.spacing.m))

            // Mascot - changes based on time-of-day and goal status
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // The pose decided above is the only input besides a fixed 80dp size.
                FendaLixCharacter(
                    pose = mascotPose,
                    modifier = Modifier.size(80.dp),
                )
            }

            Spacer(Modifier.height(FendaLixTheme.spacing.m))

            // ProgressRing with real data
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // The fraction is scaled and rounded, so 0.734 becomes 73.4, then "73%"; a
                // fraction above 1, such as 1.25, would show "125%".
                val percentText = "${(uiState.progressFraction * 100).roundToInt()}%"

                // Amounts are stored in millilitres and only converted for display, using the
                // user's preferred unit for both the consumed and target text.
                FendaLixProgressRing(
                    progress = uiState.progressFraction,
                    primaryText = UnitConverter.formatWaterAmount(uiState.consumedMl, uiState.preferredWaterUnit),
                    secondaryText = "of ${UnitConverter.formatWaterAmount(uiState.dailyTargetMl, uiState.preferredWaterUnit)}",
                    percentText = percentText,
                    modifier = Modifier.size(240.dp),
                )
            }

            Spacer(Modifier.height(FendaLixTheme.spacing.m))

            // Remaining text or goal reached celebration
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only one of the two branches is drawn, so the remaining amount is hidden once
                // the goal is reached.
                if (uiState.isGoalReached) {
                    Icon(
                        imageVector = Icons.Rounded.Celebration,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = FendaLixTheme.colors.success,
                    )
                    Spacer(Modifier.width(FendaLixTheme.spacing.xs))
                    Text(
                        text = "Goal reached",
                        style = FendaLixTheme.typography.titleMedium,
                        color = FendaLixTheme.colors.success,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // remainingMl is taken straight from the state, so this line does no
                    // subtraction of its own.
                    Text(
                        text = "${UnitConverter.formatWaterAmount(uiState.remainingMl, uiState.preferredWaterUnit)} remaining",
                        style = FendaLixTheme.typography.titleMedium,
                        color = FendaLixTheme.colors.textSecondary,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            Spacer(Modifier.height(FendaLixTheme.spacing.l))

            // Quick-add row with custom "+" button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.s),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Draws one button per preset; weight(1f) splits the width left after the icon
                // button equally among them.
                for (presetMl in uiState.quickAddPresetsMl) {
                    // Each click passes that button's own preset value to logWater, the same call
                    // the custom sheet uses.
                    FendaLixNeumorphicButton(
                        text =
                            "+${UnitConverter.formatWaterAmount(
                                presetMl,
                                uiState.preferredWaterUnit,
                            )}",
                        onClick = { viewModel.logWater(presetMl) },
                        modifier = Modifier.weight(1f),
                    )
                }
                // This does not open a sheet directly; it asks the view model, and the sheet
                // appears once isCustomSheetOpen turns true in the state.
                FendaLixIconButton(
                    imageVector = Icons.Rounded.Add,
                    contentDescription = "Add custom amount",
                    onClick = { viewModel.openCustomEntry() },
                )
            }

            // The last undo target is kept, so the banner still shows it while it fades and slides
            // out after undoState turns null.
            var shownUndo by remember { mutableStateOf(uiState.undoState) }
            // shownUndo is only overwritten with non-null values, so when undoState becomes null
            // it still holds the last entry for the exit animation.
            if (uiState.undoState != null) shownUndo = uiState.undoState
            // Undo snack row with fade/slide animation
            AnimatedVisibility(
                visible = uiState.undoState != null,
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically(),
            ) {
                // On a first composition with no pending undo, shownUndo is null and nothing is
                // drawn inside the animated block.
                shownUndo?.let { undo ->
                    Spacer(Modifier.height(FendaLixTheme.spacing.m))
                    // The top spacer sits inside the animated block, so the gap above the banner
                    // appears and disappears together with it.
                    NeomorphicSurface(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = FendaLixTheme.spacing.m,
                                        vertical = FendaLixTheme.spacing.s,
                                    ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The amount comes from the saved undo entry while the unit is read
                            // from the current state, so a unit change during the fade-out still
                            // shows the new unit.
                            val snackText =
                                "+${UnitConverter.formatWaterAmount(
                                    undo.amountMl,
                                    uiState.preferredWaterUnit,
                                )} logged"
                            Text(
                                text = snackText,
                                style = FendaLixTheme.typography.bodyMedium,
                                color = FendaLixTheme.colors.textPrimary,
                            )
                            // Undo passes no argument; the view model decides which log to remove.
                            FendaLixTextButton(
                                text = "Undo",
                                onClick = { viewModel.undoLastLog() },
                            )
                        }
                    }
                }
            }

            // The timeline receives the logs, unit and gender unchanged, and sends deletions back
            // to the view model by log.
            Spacer(Modifier.height(FendaLixTheme.spacing.xl))

            // Today's Timeline
            TodayTimeline(
                logs = uiState.logs,
                preferredWaterUnit = uiState.preferredWaterUnit,
                // Pass gender from the UI state
                gender = uiState.gender,
                onDeleteLog = { viewModel.deleteLog(it) },
            )
        }

        // Custom amount bottom sheet
        if (uiState.isCustomSheetOpen) {
            // Amounts entered in the sheet go through the same logWater path as the presets, and
            // dismissing only asks the view model to clear the open flag.
            CustomWaterBottomSheet(
                preferredWaterUnit = uiState.preferredWaterUnit,
                onAddWater = { ml -> viewModel.logWater(ml) },
                onDismiss = { viewModel.closeCustomEntry() },
            )
        }
    }
}

/**
 * The viewModel call with an initializer lambda is scoped to the current ViewModelStoreOwner. The
 * lambda runs only when that owner has no TodayViewModel yet, so repositories passed on later
 * compositions do not replace the existing instance.
 */
@Composable
private fun rememberTodayViewModel(
    waterLogRepository: WaterLogRepository,
    preferencesRepository: UserPreferencesRepository,
): TodayViewModel {
    return viewModel {
        TodayViewModel(waterLogRepository, preferencesRepository)
    }
}
