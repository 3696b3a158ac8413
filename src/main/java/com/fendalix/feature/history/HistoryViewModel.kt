/*
 * Turns stored water logs, the hydration plan, the profile and the app settings into one
 * HistoryUiState for a chosen day. The selected date is the only state this view model owns. The
 * day-navigation methods change it, and combine rebuilds the whole state from all five sources on
 * every emission. No method moves the selection past LocalDate.now() as read at call time.
 */
package com.fendalix.feature.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.domain.model.DailyWaterSummary
import com.fendalix.domain.util.HistoryCalculator

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HistoryViewModel(
    private val waterLogRepository: WaterLogRepository,
    private val preferencesRepository: UserPreferencesRepository,
) : ViewModel() {
    private val _selectedDate = MutableStateFlow(LocalDate.now())
    val selectedDate: StateFlow<LocalDate> = _selectedDate.asStateFlow()

    /**
     * combine emits nothing until each of the five flows has emitted at least once, so
     * HistoryUiState() remains the value until then. Eagerly starts collecting as soon as the view
     * model exists.
     */
    val uiState: StateFlow<HistoryUiState> = combine(
        waterLogRepository.getAllLogs(),
        preferencesRepository.hydrationPlan,
        preferencesRepository.userProfile,
        preferencesRepository.appSettings,
        _selectedDate,
    ) { logs, hydrationPlan, profile, settings, selectedDate ->
        // Total amount logged per day
        val totalsByDate = logs.groupBy { it.date }.mapValues { (_, logsForDate) ->
            logsForDate.sumOf { it.amountMl }
        }
        // Days without logs have no key in the map, so they count as 0. For example, logs of 250
        // and 300 on the selected date give a total of 550.
        val selectedDayTotal = totalsByDate[selectedDate] ?: 0
        HistoryUiState(
            selectedDate = selectedDate,
            selectedDaySummary = DailyWaterSummary(
                selectedDate,
                selectedDayTotal,
                hydrationPlan.dailyTargetMl,
            ),
            selectedDayLogs = logs.filter { it.date == selectedDate },
            recentWeekSummaries = HistoryCalculator.buildRecentWeekSummaries(
                totalsByDate,
                hydrationPlan.dailyTargetMl,
                LocalDate.now(),
            ),
            currentStreak = HistoryCalculator.calculateCurrentStreak(
                totalsByDate,
                hydrationPlan.dailyTargetMl,
                LocalDate.now(),
            ),
            preferredWaterUnit = settings.preferredWaterUnit,
            gender = profile.gender,
            isNextDayEnabled = selectedDate.isBefore(LocalDate.now()),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HistoryUiState())

    fun selectPreviousDay() {
        _selectedDate.update { it.minusDays(1) }
    }

    fun selectDate(date: LocalDate) {
        if (date.isAfter(LocalDate.now())) return
        _selectedDate.value = date
    }

    /**
     * isNextDayEnabled in uiState uses the same isBefore test, so the next-day control is disabled
     * exactly when this call would leave the date unchanged.
     */
    fun selectNextDay() {
        _selectedDate.update { currentDate ->
            if (currentDate.isBefore(LocalDate.now())) currentDate.plusDays(1) else currentDate
        }
    }

    /**
     * Only the stored log is removed here. uiState changes only if getAllLogs emits again.
     */
    fun deleteLog(logId: Long) {
        viewModelScope.launch {
            waterLogRepository.deleteWaterLog(logId)
        }
    }
}
