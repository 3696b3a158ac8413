/*
 * Runs a six-step onboarding flow from a single view model's state. The composable collects that
 * state and shows a top bar only on the three input steps. It swaps the step screen with an
 * animation keyed on the current step number. Each step screen gets slices of the state plus view
 * model method references as callbacks, so every edit and every navigation goes back through the
 * view model, which then emits the next step. The view model is scoped to the nearest
 * ViewModelStoreOwner and is built from the given repository.
 */
package com.fendalix.feature.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fendalix.core.ui.components.FendaLixBackground
import com.fendalix.core.ui.components.OnboardingTopBar
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.HydrationPlan

@Composable
fun OnboardingScreen(
    preferencesRepository: UserPreferencesRepository,
    onOnboardingComplete: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: OnboardingViewModel = rememberOnboardingViewModel(preferencesRepository),
) {
    // The delegated read recomposes the whole screen on each emission, so every branch below sees
    // the latest state.
    val state by viewModel.state.collectAsState()

    FendaLixBackground(modifier = modifier) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                if (state.currentStep in 1..3) {
                    // The back action is null on step 1 and previousStep on steps 2 and 3, so the
                    // first step gets no back handler.
                    OnboardingTopBar(
                        currentStep = state.currentStep,
                        onBackClick = if (state.currentStep > 1) viewModel::previousStep else null,
                    )
                }
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.TopStart,
            ) {
                // Keyed on the step number alone, so changes inside a step do not animate. The
                // lambda's step argument lets the outgoing and incoming screens each render their
                // own branch during the transition.
                AnimatedContent(
                    targetState = state.currentStep,
                    transitionSpec = {
                        if (targetState == 4 || targetState == 5) {
                            // Steps 4 and 5 cross-fade whatever the direction, so going from 3 to
                            // 4 fades rather than slides.
                            fadeIn() togetherWith fadeOut()
                        } else if (targetState > initialState) {
                            // Forward moves, such as 2 to 3 or 5 to 6, slide the new screen in
                            // from the right by its full width while the old one exits left.
                            slideInHorizontally { it } togetherWith slideOutHorizontally { -it }
                        } else {
                            // Backward moves mirror the forward slide, including a reset from 6
                            // back to 1.
                            slideInHorizontally { -it } togetherWith slideOutHorizontally { it }
                        }
                    },
                    label = "OnboardingStepTransition",
                ) { step ->
                    when (step) {
                        1 -> Step1GenderScreen(
                            selectedGender = state.selectedGender,
                            onGenderSelected = viewModel::selectGender,
                            onContinue = viewModel::nextStep,
                        )
                        // A missing gender selection falls back to PREFER_NOT_TO_SAY here and on
                        // steps 3 to 5. Continue stays disabled until isStep2Valid holds.
                        2 -> Step2HeightWeightScreen(
                            gender = state.selectedGender ?: GenderPreference.PREFER_NOT_TO_SAY,
                            heightCm = state.heightCm,
                            weightKg = state.weightKg,
                            heightUnit = state.heightUnit,
                            weightUnit = state.weightUnit,
                            onHeightChanged = viewModel::setHeightCm,
                            onWeightChanged = viewModel::setWeightKg,
                            onHeightUnitChanged = viewModel::setHeightUnit,
                            onWeightUnitChanged = viewModel::setWeightUnit,
                            onContinue = viewModel::nextStep,
                            continueEnabled = state.isStep2Valid,
                        )
                        3 -> Step3WakeSleepScreen(
                            gender = state.selectedGender ?: GenderPreference.PREFER_NOT_TO_SAY,
                            wakeTime = state.wakeTime,
                            sleepTime = state.sleepTime,
                            activeHours = state.awakeDurationHours,
                            onWakeTimeChanged = viewModel::setWakeTime,
                            onSleepTimeChanged = viewModel::setSleepTime,
                            onContinue = viewModel::nextStep,
                            continueEnabled = state.isStep3Valid,
                        )
                        4 -> PlanGenerationScreen(
                            gender = state.selectedGender ?: GenderPreference.PREFER_NOT_TO_SAY,
                            onGenerationFinished = viewModel::onGenerationFinished,
                        )
                        // A null generated plan is replaced by a default HydrationPlan. The
                        // completion callback is handed to confirmAndStartPlan, so the view model
                        // decides when onboarding ends.
                        5 -> PlanReadyScreen(
                            gender = state.selectedGender ?: GenderPreference.PREFER_NOT_TO_SAY,
                            plan = state.generatedPlan ?: HydrationPlan(),
                            preferredWaterUnit = state.preferredWaterUnit,
                            onStartClick = { viewModel.confirmAndStartPlan(onOnboardingComplete) },
                            onPlanCustomized = viewModel::updateCustomizedPlan,
                            isLoading = state.isSaving,
                        )
                        // The recovery action sends the user back to step 1 rather than to the
                        // previous step.
                        6 -> PlanErrorScreen(
                            errorMessage = state.errorMessage,
                            onReviewDetails = viewModel::resetToStep1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Fetches or creates the OnboardingViewModel in the current ViewModelStoreOwner. Throws
 * IllegalStateException through error when no owner is provided, and the factory lambda runs only
 * if the store holds no instance yet, so a different repository passed on a later call is ignored.
 */
@Composable
private fun rememberOnboardingViewModel(
    repository: UserPreferencesRepository,
): OnboardingViewModel {
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    return viewModel(viewModelStoreOwner = owner) {
        OnboardingViewModel(repository)
    }
}
