package com.fendalix.feature.main

import com.fendalix.domain.model.ThemeMode

/**
 * Starts as Loading and becomes Ready once the first settings value arrives.
 */
sealed interface MainUiState {

    /** Initial state while the settings are being read. */
    object Loading : MainUiState

    /** Settings have been read. */
    data class Ready(
        val isOnboardingCompleted: Boolean,
        val themeMode: ThemeMode,
    ) : MainUiState
}
