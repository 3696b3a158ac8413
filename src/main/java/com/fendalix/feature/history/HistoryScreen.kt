/*
 * Shows a scrollable history view of water logs, built entirely from one state snapshot exposed by
 * HistoryViewModel. The UI only reads uiState and forwards user actions (picking a date, stepping
 * days, deleting a log) back to the model. The model is expected to publish a new state, which
 * then recomposes every section below. The week strip and bar visual share the same weekly
 * summaries, while the day card and timeline follow the selected date.
 */
package com.fendalix.feature.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixTopBar
import com.fendalix.core.ui.components.NeomorphicSurface
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.feature.today.TodayTimeline

@Composable
fun HistoryScreen(
    waterLogRepository: WaterLogRepository,
    preferencesRepository: UserPreferencesRepository,
    modifier: Modifier = Modifier,
    model: HistoryViewModel = viewModel {
        HistoryViewModel(
            waterLogRepository = waterLogRepository,
            preferencesRepository = preferencesRepository,
        )
    },
) {
    // Reading through the delegate recomposes this screen whenever the model emits a new state.
    val uiState by model.uiState.collectAsState()

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(FendaLixTheme.colors.background),
    ) {
        // Because verticalScroll comes before padding, the padding belongs to the scrolled content
        // and moves with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = FendaLixTheme.spacing.screenPadding)
                .padding(bottom = FendaLixTheme.spacing.xl),
        ) {
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.screenPadding))
            FendaLixTopBar("History")
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))
            // Tapping a day only calls selectDate; the highlight changes once selectedDate in the
            // new state changes.
            HistoryWeekStrip(
                recentDays = uiState.recentWeekSummaries,
                selectedDate = uiState.selectedDate,
                onDateSelected = { date -> model.selectDate(date) },
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))
            NeomorphicSurface(modifier = Modifier.fillMaxWidth()) {
                HistoryWeeklyBarVisual(recentDays = uiState.recentWeekSummaries)
            }
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))
            // The next-day arrow is enabled or disabled from state.
            HistorySelectedDayCard(
                summary = uiState.selectedDaySummary,
                preferredWaterUnit = uiState.preferredWaterUnit,
                currentStreak = uiState.currentStreak,
                onPreviousDay = model::selectPreviousDay,
                onNextDay = model::selectNextDay,
                isNextDayEnabled = uiState.isNextDayEnabled,
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))
            // Deletions go to the model, and the list updates from the state it emits next.
            TodayTimeline(
                logs = uiState.selectedDayLogs,
                preferredWaterUnit = uiState.preferredWaterUnit,
                gender = uiState.gender,
                onDeleteLog = model::deleteLog,
            )
        }
    }
}
