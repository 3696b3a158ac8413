/*
 * Holds everything the history screen renders as one immutable snapshot. HistoryViewModel builds a
 * complete new copy whenever any input changes, and these defaults are shown only until real data
 * arrives.
 */
package com.fendalix.feature.history

import com.fendalix.domain.model.DailyWaterSummary
import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.WaterLog
import com.fendalix.domain.model.WaterUnit

import java.time.LocalDate

data class HistoryUiState(
    val selectedDate: LocalDate = LocalDate.now(),
    val selectedDaySummary: DailyWaterSummary = DailyWaterSummary(LocalDate.now(), 0, 2400),
    val selectedDayLogs: List<WaterLog> = emptyList(),
    val recentWeekSummaries: List<DailyWaterSummary> = emptyList(),
    val currentStreak: Int = 0,
    val preferredWaterUnit: WaterUnit = WaterUnit.ML,
    val gender: GenderPreference = GenderPreference.PREFER_NOT_TO_SAY,
    val isNextDayEnabled: Boolean = false,
)
