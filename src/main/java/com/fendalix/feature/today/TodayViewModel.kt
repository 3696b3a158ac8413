/*
 * Merges today's water total and logs, the hydration plan, profile, settings and two local flags
 * into one state flow, and turns user actions into repository writes. Each new log becomes the
 * undo target. Deleting that same entry clears the undo. Granting permission reads the plan and
 * total once to schedule reminders.
 */
package com.fendalix.feature.today

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fendalix.core.notification.FendaLixReminderScheduler
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.domain.model.AppSettings
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.model.WaterLog
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TodayViewModel(
    private val waterLogRepository: WaterLogRepository,
    private val preferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Holds only the most recent log that can still be undone; null means no undo is offered.
     */
    private val _undoState = MutableStateFlow<UndoState?>(null)
    private val _isCustomSheetOpen = MutableStateFlow(false)

    /**
     * Combine with seven flows gives an array, so each value is cast back by position and the
     * order below must match the sources. The date is read once, when the ViewModel is built.
     */
    val uiState: StateFlow<TodayUiState> = combine(
        waterLogRepository.getTotalMlForDate(LocalDate.now()),
        waterLogRepository.getLogsForDate(LocalDate.now()),
        preferencesRepository.hydrationPlan,
        preferencesRepository.userProfile,
        preferencesRepository.appSettings,
        _undoState,
        _isCustomSheetOpen,
    ) { values ->
        val total = values[0] as Int
        @Suppress("UNCHECKED_CAST")
        val logs = values[1] as List<WaterLog>
        val plan = values[2] as HydrationPlan
        val profile = values[3] as UserProfile
        val settings = values[4] as AppSettings
        val undoState = values[5] as UndoState?
        val showCustomSheet = values[6] as Boolean

        TodayUiState(
            consumedMl = total,
            dailyTargetMl = plan.dailyTargetMl,
            logs = logs,
            preferredWaterUnit = settings.preferredWaterUnit,
            // Fall back to default quick-add amounts when none are configured
            quickAddPresetsMl = settings.quickAddPresetsMl.ifEmpty { listOf(100, 250, 500) },
            gender = profile.gender,
            undoState = undoState,
            isCustomSheetOpen = showCustomSheet,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = TodayUiState()
    )

    fun logWater(amountMl: Int) {
        viewModelScope.launch {
            val logId = waterLogRepository.addWaterLog(
                amountMl = amountMl,
                timestamp = System.currentTimeMillis(),
                date = LocalDate.now()
            )
            // Each new log replaces the previous undo target, so after logging 250 then 500 only
            // the 500 ml entry can be undone.
            _undoState.value = UndoState(logId = logId, amountMl = amountMl)
        }
    }

    fun undoLastLog() {
        viewModelScope.launch {
            // With no pending undo nothing is deleted, and the state is cleared only after the
            // delete returns.
            _undoState.value?.let { undo ->
                waterLogRepository.deleteWaterLog(undo.logId)
                _undoState.value = null
            }
        }
    }

    fun dismissUndo() {
        _undoState.value = null
    }

    fun deleteLog(logId: Long) {
        viewModelScope.launch {
            waterLogRepository.deleteWaterLog(logId)
            // Clear the undo only if it points at the deleted log, so a later undo cannot target
            // an entry already removed.
            _undoState.value?.let { if (it.logId == logId) _undoState.value = null }
        }
    }

    fun openCustomEntry() { _isCustomSheetOpen.value = true }
    fun closeCustomEntry() { _isCustomSheetOpen.value = false }

    fun onPermissionGranted(context: Context) {
        viewModelScope.launch {
            // first() takes one snapshot of plan and today's total, so reminders are not
            // rescheduled when these later change.
            val plan = preferencesRepository.hydrationPlan.first()
            val todayTotal = waterLogRepository.getTotalMlForDate(LocalDate.now()).first()
            FendaLixReminderScheduler(context).schedule(plan, todayTotal)
        }
    }
}
