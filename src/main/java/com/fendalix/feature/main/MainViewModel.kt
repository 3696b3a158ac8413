package com.fendalix.feature.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.domain.model.AppSettings

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * ViewModel exposing the user preferences from [UserPreferencesRepository]
 * as [StateFlow]s.
 */
class MainViewModel(
    private val preferencesRepository: UserPreferencesRepository,
) : ViewModel() {

    /**
     * Shows Loading until appSettings and isOnboardingCompleted first emit. Collection stops 5
     * seconds after the last collector leaves, so a short gap without collectors keeps the
     * upstream alive. appSettings collects appSettings on its own. isOnboardingCompleted starts
     * eagerly, so its value is read even before anyone collects it.
     */
    val uiState: StateFlow<MainUiState> = preferencesRepository
        .appSettings
        .combine(preferencesRepository.isOnboardingCompleted) { settings, completed ->
            MainUiState.Ready(
                isOnboardingCompleted = completed,
                themeMode = settings.themeMode,
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5_000),
            initialValue = MainUiState.Loading,
        )

    /**
     * Whether onboarding has been completed.
     *
     * `null` means the preference hasn't been read yet.
     */
    val isOnboardingCompleted: StateFlow<Boolean?> = preferencesRepository
        .isOnboardingCompleted
        .map<Boolean, Boolean?> { it }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null,
        )

    /**
     * Exposes [AppSettings] as a single [StateFlow].
     */
    val appSettings: StateFlow<AppSettings> = preferencesRepository
        .appSettings
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5_000),
            initialValue = AppSettings(),
        )
}
