/*
 * Runs a step-numbered onboarding flow kept in one state flow. Setters clamp each input into the
 * state, and nextStep and previousStep move currentStep. At step 3, nextStep builds a profile from
 * the inputs and hands it to HydrationEngine: a valid plan leads to step 4, and an invalid profile
 * leads to error step 6 with its reason. onGenerationFinished then chooses step 5 or 6 depending
 * on whether a plan exists. confirmAndStartPlan reads the final state and saves the plan, the
 * profile and the completion flag through the repository, while a collector started at init keeps
 * preferredWaterUnit in line with the saved settings.
 */
package com.fendalix.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.domain.engine.HydrationEngine
import com.fendalix.domain.engine.HydrationPlanResult
import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.model.WeightUnit
import com.fendalix.domain.util.ValidationUtils
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OnboardingViewModel(
    private val preferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Every change goes through update with copy, so a change from one call keeps the fields other
     * calls set, including the unit written by the settings collector.
     */
    private val _state = MutableStateFlow(OnboardingState())
    val state: StateFlow<OnboardingState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Only preferredWaterUnit follows the settings. Every emission keeps the rest of the state.
            preferencesRepository.appSettings.collect { settings ->
                _state.update { 
                    it.copy(
                        preferredWaterUnit = settings.preferredWaterUnit
                    )
                }
            }
        }
    }

    fun selectGender(gender: GenderPreference) {
        _state.update { it.copy(selectedGender = gender) }
    }

    fun setHeightCm(heightCm: Float) {
        // Out-of-range values are clamped to the ValidationUtils bounds rather than rejected, so
        // the state never holds a height or weight outside them.
        _state.update { it.copy(heightCm = heightCm.coerceIn(ValidationUtils.MIN_HEIGHT_CM, ValidationUtils.MAX_HEIGHT_CM)) }
    }

    fun setWeightKg(weightKg: Float) {
        _state.update { it.copy(weightKg = weightKg.coerceIn(ValidationUtils.MIN_WEIGHT_KG, ValidationUtils.MAX_WEIGHT_KG)) }
    }

    fun setHeightUnit(unit: HeightUnit) {
        _state.update { it.copy(heightUnit = unit) }
    }

    fun setWeightUnit(unit: WeightUnit) {
        _state.update { it.copy(weightUnit = unit) }
    }

    fun setWakeTime(hour: Int, minute: Int) {
        // Clamping keeps LocalTime.of from throwing: setWakeTime(25, 70) stores 23:59.
        _state.update { it.copy(wakeTime = LocalTime.of(hour.coerceIn(0, 23), minute.coerceIn(0, 59))) }
    }

    fun setSleepTime(hour: Int, minute: Int) {
        _state.update { it.copy(sleepTime = LocalTime.of(hour.coerceIn(0, 23), minute.coerceIn(0, 59))) }
    }

    fun nextStep() {
        _state.update { current ->
            when (current.currentStep) {
                // Step 3 does more than advance: it builds the profile with isOnboardingCompleted
                // false, because only confirmAndStartPlan marks onboarding done.
                3 -> {
                    // Generate the plan
                    val profile = UserProfile(
                        gender = current.selectedGender ?: GenderPreference.PREFER_NOT_TO_SAY,
                        heightCm = current.heightCm,
                        weightKg = current.weightKg,
                        preferredHeightUnit = current.heightUnit,
                        preferredWeightUnit = current.weightUnit,
                        wakeTime = current.wakeTime,
                        sleepTime = current.sleepTime,
                        isOnboardingCompleted = false
                    )
                    // The result is matched on its two cases with no else branch, so the outcome
                    // always decides the next step here.
                    when (val result = HydrationEngine.generatePlan(profile)) {
                        is HydrationPlanResult.Success -> {
                            current.copy(
                                currentStep = 4,
                                generatedPlan = result.plan,
                                errorMessage = ""
                            )
                        }
                        is HydrationPlanResult.InvalidProfile -> {
                            current.copy(
                                currentStep = 6, // Move to error step
                                errorMessage = result.reason
                            )
                        }
                    }
                }
                else -> if (current.currentStep < 5) {
                    // This branch handles every step except 3: step 1 goes to 2, 2 goes to 3 and 4
                    // goes to 5. Steps 5 and 6 stay where they are, so repeated calls at the end
                    // change nothing.
                    current.copy(currentStep = current.currentStep + 1)
                } else {
                    current
                }
            }
        }
    }

    fun previousStep() {
        _state.update { current ->
            when (current.currentStep) {
                in 2..3 -> {
                    // Only steps 2 and 3 can go back. From step 4 onward, including the error
                    // step, previousStep leaves the state unchanged, so resetToStep1 is the way
                    // back.
                    current.copy(currentStep = current.currentStep - 1)
                }
                else -> current
            }
        }
    }

    fun onGenerationFinished() {
        _state.update { current ->
            if (current.generatedPlan != null) {
                // The choice depends on whether generatedPlan is set, not on currentStep, so any
                // call made while a plan exists moves to step 5.
                current.copy(currentStep = 5)
            } else {
                current.copy(currentStep = 6) // Generation failed or error triggered
            }
        }
    }

    /**
     * Keeps every entered value and any generated plan, clearing only the step and the error
     * message.
     */
    fun resetToStep1() {
        _state.update { current ->
            current.copy(currentStep = 1, errorMessage = "")
        }
    }

    fun updateCustomizedPlan(customizedPlan: HydrationPlan) {
        // Replaces the plan as given, without running the engine again.
        _state.update { it.copy(generatedPlan = customizedPlan) }
    }

    fun confirmAndStartPlan(onSuccess: () -> Unit) {
        viewModelScope.launch {
            // isSaving is set before the state is read, so the snapshot below already includes it.
            _state.update { it.copy(isSaving = true) }
            val current = _state.value
            val profile = UserProfile(
                gender = current.selectedGender ?: GenderPreference.PREFER_NOT_TO_SAY,
                heightCm = current.heightCm,
                weightKg = current.weightKg,
                preferredHeightUnit = current.heightUnit,
                preferredWeightUnit = current.weightUnit,
                wakeTime = current.wakeTime,
                sleepTime = current.sleepTime,
                isOnboardingCompleted = true
            )
            // If no plan was generated, a default HydrationPlan() is saved in its place.
            val plan = current.generatedPlan ?: HydrationPlan()
            // The plan goes first: the saved profile marks onboarding complete, MainActivity then
            // opens Main and this view model's scope ends, so nothing after it is sure to run.
            preferencesRepository.saveHydrationPlan(plan)
            preferencesRepository.saveUserProfile(profile)
            preferencesRepository.setOnboardingCompleted(true)
            // Runs inside the coroutine only after all three saves return; if any save throws, it
            // is not called.
            onSuccess()
        }
    }
}
