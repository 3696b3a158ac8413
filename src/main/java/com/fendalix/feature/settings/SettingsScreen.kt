/*
 * Renders the settings screen from a single SettingsViewModel state. The view model is built once
 * with the two repositories and a reminder scheduler, and its uiState drives everything: the
 * scrolling list of rows reads settings, profile and plan from it, and each sheet or dialog shows
 * while its flag or candidate in that state is set. Every row and control only calls a view model
 * method; the view model must change uiState for the screen to change.
 */
package com.fendalix.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.notification.FendaLixReminderScheduler
import com.fendalix.core.ui.components.FendaLixSegmentedSelector
import com.fendalix.core.ui.components.FendaLixSurface
import com.fendalix.core.ui.components.FendaLixTopBar
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.ThemeMode
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.model.WeightUnit
import com.fendalix.domain.util.UnitConverter
import com.fendalix.feature.onboarding.PlanCustomizationBottomSheet

/**
 * Settings tab: profile, plan, appearance, units, presets, reminders, privacy, and the two
 * destructive actions behind a confirmation. The view model gets the app's AlarmManager scheduler,
 * so reminder changes reach the system.
 */
@Composable
fun SettingsScreen(
    preferencesRepository: UserPreferencesRepository,
    waterLogRepository: WaterLogRepository,
    onResetOnboarding: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The application context is used so that the scheduler held by the view model does not keep a
    // reference to an Activity.
    val context = LocalContext.current.applicationContext
    // The factory lambda runs only when no SettingsViewModel exists yet in the owner's store;
    // later recompositions reuse the first instance, so repositories passed on later calls are not
    // used.
    val viewModel: SettingsViewModel = viewModel {
        SettingsViewModel(preferencesRepository, waterLogRepository, FendaLixReminderScheduler(context))
    }
    // collectAsState recomposes the screen on each new state that the view model emits, and
    // settings and profile are read from the latest one.
    val uiState by viewModel.uiState.collectAsState()
    val settings = uiState.appSettings
    val profile = uiState.userProfile

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(FendaLixTheme.colors.background),
    ) {
        // verticalScroll comes before the padding, so the padding lies inside the scrolled content
        // and the bottom space scrolls into view along with the last row.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = FendaLixTheme.spacing.screenPadding)
                .padding(bottom = FendaLixTheme.spacing.xl),
            verticalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.s),
        ) {
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.screenPadding))
            FendaLixTopBar("Settings")

            SectionTitle("PROFILE & PLAN")
            // The detail line formats height and weight in the profile's preferred units, so
            // switching a unit below changes this text on the next state.
            SettingsRow(
                title = "Edit profile",
                detail = "${profile.gender.displayName} · ${UnitConverter.formatHeight(profile.heightCm, profile.preferredHeightUnit)} · " +
                    UnitConverter.formatWeight(profile.weightKg, profile.preferredWeightUnit),
                onClick = viewModel::openProfileEditor,
            )
            // The daily target is shown in the water unit from settings, not from the profile.
            SettingsRow(
                title = "Customize plan",
                detail = "${UnitConverter.formatWaterAmount(uiState.hydrationPlan.dailyTargetMl, settings.preferredWaterUnit)} a day",
                onClick = viewModel::openCustomPlan,
            )

            SectionTitle("APPEARANCE")
            FendaLixSurface(modifier = Modifier.fillMaxWidth()) {
                Column {
                    // One row per ThemeMode value, in declaration order; the row is the selectable
                    // target, and the RadioButton's onClick is null, so a tap is handled once and
                    // accessibility announces a single radio item.
                    ThemeMode.entries.forEach { mode ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = mode == settings.themeMode,
                                    onClick = { viewModel.setThemeMode(mode) },
                                    role = Role.RadioButton,
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(
                                selected = mode == settings.themeMode,
                                onClick = null,
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = FendaLixTheme.colors.primaryDark,
                                    unselectedColor = FendaLixTheme.colors.textTertiary,
                                ),
                            )
                            Text(
                                text = mode.displayName,
                                modifier = Modifier.padding(start = FendaLixTheme.spacing.s),
                                style = FendaLixTheme.typography.bodyLarge,
                                color = FendaLixTheme.colors.textPrimary,
                            )
                        }
                    }
                }
            }

            SectionTitle("UNITS")
            FendaLixSurface(modifier = Modifier.fillMaxWidth()) {
                Column(verticalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.s)) {
                    // The water unit lives in app settings, while height and weight units live in
                    // the profile, so each row reads from a different part of the state.
                    UnitRow("Water", WaterUnit.entries, settings.preferredWaterUnit, viewModel::setWaterUnit) { it.symbol }
                    UnitRow("Height", HeightUnit.entries, profile.preferredHeightUnit, viewModel::setHeightUnit) { it.symbol }
                    UnitRow("Weight", WeightUnit.entries, profile.preferredWeightUnit, viewModel::setWeightUnit) { it.symbol }
                }
            }

            SectionTitle("LOGGING & REMINDERS")
            // The detail joins the presets with a middle dot, each formatted in the preferred
            // water unit; an empty preset list shows an empty detail line.
            SettingsRow(
                title = "Quick-add presets",
                detail = settings.quickAddPresetsMl.joinToString(" · ") {
                    UnitConverter.formatWaterAmount(it, settings.preferredWaterUnit)
                },
                onClick = viewModel::openPresetEditor,
            )
            FendaLixSurface(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "Reminders",
                        modifier = Modifier.weight(1f),
                        style = FendaLixTheme.typography.titleMedium,
                        color = FendaLixTheme.colors.textPrimary,
                    )
                    // The switch shows whatever remindersEnabled holds, and a toggle only passes
                    // the new value to the view model, so the switch flips once the state updates.
                    Switch(
                        checked = settings.remindersEnabled,
                        onCheckedChange = viewModel::setRemindersEnabled,
                        colors = SwitchDefaults.colors(
                            checkedTrackColor = FendaLixTheme.colors.primaryDark,
                            checkedThumbColor = FendaLixTheme.colors.onPrimary,
                        ),
                    )
                }
            }

            SectionTitle("ABOUT & DATA")
            SettingsRow(title = "Privacy & About", detail = "How FENDALIX handles your data", onClick = viewModel::openPrivacyAbout)
            SettingsRow(title = "Clear history", detail = "Delete every logged drink", onClick = viewModel::openClearHistoryDialog)
            SettingsRow(title = "Reset profile", detail = "Start again from onboarding", onClick = viewModel::openResetProfileDialog)
        }
    }

    // The sheets and dialogs below are placed after the Box so they appear over the list; each one
    // closes only when the view model clears its flag or candidate.
    if (uiState.isProfileEditorOpen) {
        ProfileEditorBottomSheet(
            currentProfile = profile,
            onSaveProfile = viewModel::submitProfileChanges,
            onDismiss = viewModel::closeProfileEditor,
        )
    }
    // The review dialog shows whenever the view model holds a candidate plan and puts it beside
    // the current plan; accept, keep and dismiss are three separate callbacks.
    uiState.planCandidateForReview?.let { candidate ->
        PlanReviewDialog(
            newPlan = candidate,
            currentPlan = uiState.hydrationPlan,
            preferredWaterUnit = settings.preferredWaterUnit,
            onAcceptNewPlan = viewModel::acceptReviewedPlan,
            onKeepCurrentPlan = viewModel::keepCurrentPlan,
            onDismiss = viewModel::dismissPlanReview,
        )
    }
    // The customization sheet starts from the current plan and hands the edited plan to
    // saveCustomizedPlan.
    if (uiState.isCustomPlanOpen) {
        PlanCustomizationBottomSheet(
            initialPlan = uiState.hydrationPlan,
            preferredWaterUnit = settings.preferredWaterUnit,
            onSaveCustomizedPlan = viewModel::saveCustomizedPlan,
            onDismiss = viewModel::closeCustomPlan,
        )
    }
    // The preset editor receives the current presets and the water unit, and its saved list goes
    // straight to setQuickAddPresets.
    if (uiState.isPresetEditorOpen) {
        PresetEditorBottomSheet(
            currentPresets = settings.quickAddPresetsMl,
            preferredWaterUnit = settings.preferredWaterUnit,
            onSavePresets = viewModel::setQuickAddPresets,
            onDismiss = viewModel::closePresetEditor,
        )
    }
    // The privacy sheet takes only a dismiss callback and sends nothing back to the view model.
    if (uiState.isPrivacyAboutOpen) {
        PrivacyAboutBottomSheet(onDismiss = viewModel::closePrivacyAbout)
    }
    // Clearing history asks for confirmation first; only the confirm button reaches
    // confirmClearHistory.
    if (uiState.isClearHistoryDialogOpen) {
        ConfirmDialog(
            title = "Clear history?",
            text = "Every logged drink is deleted. Your profile, plan and settings stay.",
            confirmText = "Clear",
            onConfirm = viewModel::confirmClearHistory,
            onDismiss = viewModel::closeClearHistoryDialog,
        )
    }
    // The screen does not call onResetOnboarding itself; it hands the callback to
    // confirmResetProfile, so the view model decides when the screen leaves for onboarding.
    if (uiState.isResetProfileDialogOpen) {
        ConfirmDialog(
            title = "Reset profile?",
            text = "Reminders stop and your profile, plan and settings are cleared.",
            confirmText = "Reset",
            onConfirm = { viewModel.confirmResetProfile(onResetOnboarding) },
            onDismiss = viewModel::closeResetProfileDialog,
        )
    }
}

/**
 * Section header in small secondary text; the top padding adds space above it on top of the
 * column's spacing.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = FendaLixTheme.spacing.s),
        style = FendaLixTheme.typography.labelSmall,
        color = FendaLixTheme.colors.textSecondary,
    )
}

/**
 * Tappable card with a title over a secondary detail line.
 */
@Composable
private fun SettingsRow(title: String, detail: String, onClick: () -> Unit) {
    // clickable is chained onto the modifier passed to the surface, so the whole full-width card
    // acts as one tap target.
    FendaLixSurface(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column {
            Text(text = title, style = FendaLixTheme.typography.titleMedium, color = FendaLixTheme.colors.textPrimary)
            Text(text = detail, style = FendaLixTheme.typography.bodySmall, color = FendaLixTheme.colors.textSecondary)
        }
    }
}

/** A unit setting: its label, then a segmented selector over [options]. */
@Composable
private fun <U> UnitRow(label: String, options: List<U>, selected: U, onSelected: (U) -> Unit, optionLabel: (U) -> String) {
    // The label weighs 1 and the selector 1.4, so the selector gets 1.4 / 2.4, about 58%, of the
    // row's width.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = FendaLixTheme.typography.titleMedium,
            color = FendaLixTheme.colors.textPrimary,
        )
        // optionLabel is passed through unchanged; the callers above label each unit with its
        // symbol.
        FendaLixSegmentedSelector(
            options = options,
            selectedOption = selected,
            onOptionSelected = onSelected,
            modifier = Modifier.weight(1.4f),
            optionLabel = optionLabel,
        )
    }
}

/**
 * Two-button confirmation used for both destructive actions.
 */
@Composable
private fun ConfirmDialog(
    title: String,
    text: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The confirm text is drawn in the error colour; the Cancel button and a tap outside the
    // dialog both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText, color = FendaLixTheme.colors.error) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = { Text(text) },
        containerColor = FendaLixTheme.colors.surface,
        titleContentColor = FendaLixTheme.colors.textPrimary,
        textContentColor = FendaLixTheme.colors.textSecondary,
    )
}
