/*
 * Backs the settings screen: it merges stored profile, hydration plan and app settings with local
 * dialog and editor flags into one SettingsUiState stream, and turns user actions into repository
 * writes and reminder scheduling. Simple preference setters and open/close calls write straight
 * through. Profile edits that change the daily target take a two-step path: submitProfileChanges
 * parks the draft profile and candidate plan, and then acceptReviewedPlan, keepCurrentPlan or
 * dismissPlanReview settles and clears them. Reminder work is skipped whenever no scheduler was
 * supplied, because every scheduler call goes through a safe call.
 */
package com.fendalix.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fendalix.core.notification.ReminderScheduler
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.domain.model.AppSettings
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.ThemeMode
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.model.WeightUnit

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val preferencesRepository: UserPreferencesRepository,
    private val waterLogRepository: WaterLogRepository,
    private val reminderScheduler: ReminderScheduler? = null,
) : ViewModel() {

    /**
     * Purely local UI flags, not persisted, so every panel and dialog starts closed each time a
     * new instance is created.
     */
    private val _isProfileEditorOpen = MutableStateFlow(false)
    private val _isCustomPlanOpen = MutableStateFlow(false)
    private val _isPresetEditorOpen = MutableStateFlow(false)
    private val _isPrivacyAboutOpen = MutableStateFlow(false)
    private val _isClearHistoryDialogOpen = MutableStateFlow(false)
    private val _isResetProfileDialogOpen = MutableStateFlow(false)
    /**
     * These two are set and cleared together: both are non-null only while a plan review is
     * pending, and each review outcome resets both to null.
     */
    private val _planCandidateForReview = MutableStateFlow<HydrationPlan?>(null)
    private val _draftProfileForReview = MutableStateFlow<UserProfile?>(null)

    /**
     * The lambda reads values by position, so the order of this list must match the indices and
     * casts below; adding a flow means adding it in both places. Eager sharing with a default
     * SettingsUiState means readers see the defaults until all eleven flows have emitted once.
     */
    val uiState: StateFlow<SettingsUiState> = combine(
        listOf(
            preferencesRepository.userProfile,
            preferencesRepository.hydrationPlan,
            preferencesRepository.appSettings,
            _isProfileEditorOpen,
            _isCustomPlanOpen,
            _isPresetEditorOpen,
            _isPrivacyAboutOpen,
            _isClearHistoryDialogOpen,
            _isResetProfileDialogOpen,
            _planCandidateForReview,
            _draftProfileForReview,
        )
    ) { values ->
        SettingsUiState(
            userProfile = values[0] as UserProfile,
            hydrationPlan = values[1] as HydrationPlan,
            appSettings = values[2] as AppSettings,
            isProfileEditorOpen = values[3] as Boolean,
            isCustomPlanOpen = values[4] as Boolean,
            isPresetEditorOpen = values[5] as Boolean,
            isPrivacyAboutOpen = values[6] as Boolean,
            isClearHistoryDialogOpen = values[7] as Boolean,
            isResetProfileDialogOpen = values[8] as Boolean,
            planCandidateForReview = values[9] as HydrationPlan?,
            draftProfileForReview = values[10] as UserProfile?,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SettingsUiState())

    fun setThemeMode(mode: ThemeMode) {
        viewModelScope.launch {
            preferencesRepository.setThemeMode(mode)
        }
    }

    fun setWaterUnit(unit: WaterUnit) {
        viewModelScope.launch {
            preferencesRepository.setWaterUnit(unit)
        }
    }

    fun setHeightUnit(unit: HeightUnit) {
        viewModelScope.launch {
            preferencesRepository.setHeightUnit(unit)
        }
    }

    fun setWeightUnit(unit: WeightUnit) {
        viewModelScope.launch {
            preferencesRepository.setWeightUnit(unit)
        }
    }

    fun setQuickAddPresets(presets: List<Int>) {
        viewModelScope.launch {
            preferencesRepository.setQuickAddPresets(presets)
        }
    }

    /**
     * The flag is written before the plan is read. The read plan is then copied with
     * remindersEnabled forced to true, so scheduling uses the new setting even if the emitted plan
     * does not yet show it.
     */
    fun setRemindersEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferencesRepository.setRemindersEnabled(enabled)
            val plan = preferencesRepository.hydrationPlan.first()
            if (enabled) {
                reminderScheduler?.schedule(plan.copy(remindersEnabled = true), 0)
            } else {
                reminderScheduler?.cancelAll()
            }
        }
    }

    fun openProfileEditor() {
        _isProfileEditorOpen.value = true
    }

    fun closeProfileEditor() {
        _isProfileEditorOpen.value = false
    }

    /**
     * The target is compared against uiState.value, which can still be the default state if the
     * repositories have not emitted yet. Example: current target 2000 ml and candidate 2400 ml
     * park both values for review; a candidate of 2000 ml, or none, saves only the profile at
     * once.
     */
    fun submitProfileChanges(draftProfile: UserProfile, newPlanCandidate: HydrationPlan?) {
        _isProfileEditorOpen.value = false
        val currentPlan = uiState.value.hydrationPlan
        if (newPlanCandidate != null && newPlanCandidate.dailyTargetMl != currentPlan.dailyTargetMl) {
            _draftProfileForReview.value = draftProfile
            _planCandidateForReview.value = newPlanCandidate
        } else {
            viewModelScope.launch {
                preferencesRepository.saveUserProfile(draftProfile)
            }
        }
    }

    /**
     * Persists the parked profile, then the parked plan, and reschedules reminders only when the
     * accepted plan has them enabled. The state is read at the start of the coroutine, so a
     * dismiss that lands earlier leaves nothing to save.
     */
    fun acceptReviewedPlan() {
        viewModelScope.launch {
            val pendingProfile = _draftProfileForReview.value
            val pendingPlan = _planCandidateForReview.value
            if (pendingProfile != null) {
                preferencesRepository.saveUserProfile(pendingProfile)
            }
            if (pendingPlan != null) {
                preferencesRepository.saveHydrationPlan(pendingPlan)
                if (pendingPlan.remindersEnabled) {
                    reminderScheduler?.schedule(pendingPlan, 0)
                }
            }
            _draftProfileForReview.value = null
            _planCandidateForReview.value = null
        }
    }

    /**
     * Saves the parked profile but drops the candidate plan, so the stored hydration plan stays as
     * it was.
     */
    fun keepCurrentPlan() {
        viewModelScope.launch {
            val pendingProfile = _draftProfileForReview.value
            if (pendingProfile != null) {
                preferencesRepository.saveUserProfile(pendingProfile)
            }
            _draftProfileForReview.value = null
            _planCandidateForReview.value = null
        }
    }

    /**
     * Clears the review without any write, so the draft profile edits are discarded along with the
     * candidate plan.
     */
    fun dismissPlanReview() {
        _draftProfileForReview.value = null
        _planCandidateForReview.value = null
    }

    fun openCustomPlan() {
        _isCustomPlanOpen.value = true
    }

    fun closeCustomPlan() {
        _isCustomPlanOpen.value = false
    }

    /**
     * The panel closes only after the save and scheduling finish; if either throws, the coroutine
     * ends early and the panel stays open.
     */
    fun saveCustomizedPlan(plan: HydrationPlan) {
        viewModelScope.launch {
            preferencesRepository.saveHydrationPlan(plan)
            if (plan.remindersEnabled) {
                reminderScheduler?.schedule(plan, 0)
            }
            _isCustomPlanOpen.value = false
        }
    }

    fun openPresetEditor() {
        _isPresetEditorOpen.value = true
    }

    fun closePresetEditor() {
        _isPresetEditorOpen.value = false
    }

    fun openPrivacyAbout() {
        _isPrivacyAboutOpen.value = true
    }

    fun closePrivacyAbout() {
        _isPrivacyAboutOpen.value = false
    }

    fun openClearHistoryDialog() {
        _isClearHistoryDialogOpen.value = true
    }

    fun closeClearHistoryDialog() {
        _isClearHistoryDialogOpen.value = false
    }

    /**
     * As with the custom plan, the dialog closes only once clearAllLogs has returned.
     */
    fun confirmClearHistory() {
        viewModelScope.launch {
            waterLogRepository.clearAllLogs()
            _isClearHistoryDialogOpen.value = false
        }
    }

    fun openResetProfileDialog() {
        _isResetProfileDialogOpen.value = true
    }

    fun closeResetProfileDialog() {
        _isResetProfileDialogOpen.value = false
    }

    /**
     * Destructive: cancels scheduled reminders and resets all stored data,
     * then closes the dialog and invokes [onResetComplete].
     */
    fun confirmResetProfile(onResetComplete: () -> Unit) {
        // Reminders are cancelled before the stored data is reset. The callback runs inside this
        // coroutine after the dialog flag is cleared, so it runs on the viewModelScope dispatcher
        // and is skipped if the scope is cancelled first.
        viewModelScope.launch {
            reminderScheduler?.cancelAll()
            preferencesRepository.resetAllData()
            _isResetProfileDialogOpen.value = false
            onResetComplete()
        }
    }
}
