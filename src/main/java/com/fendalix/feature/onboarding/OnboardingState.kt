/*
 * Immutable snapshot of a multi-step onboarding form: gender, body measurements with their display
 * units, wake and sleep times, the generated plan and error or saving status. The validity flags
 * and awake duration are recomputed from the fields on every read, so each copy() stays
 * consistent.
 */
package com.fendalix.feature.onboarding

import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.model.WeightUnit
import com.fendalix.domain.util.ValidationUtils
import java.time.Duration
import java.time.LocalTime

data class OnboardingState(
    val currentStep: Int = 1,
    val selectedGender: GenderPreference? = null,
    val heightCm: Float = 170f,
    val weightKg: Float = 68f,
    val heightUnit: HeightUnit = HeightUnit.CM,
    val weightUnit: WeightUnit = WeightUnit.KG,
    val preferredWaterUnit: WaterUnit = WaterUnit.ML,
    val wakeTime: LocalTime = LocalTime.of(7, 30),
    val sleepTime: LocalTime = LocalTime.of(23, 0),
    val generatedPlan: HydrationPlan? = null,
    val errorMessage: String = "",
    val isSaving: Boolean = false
) {
    val isStep1Valid: Boolean
        get() = selectedGender != null

    /**
     * Validates the stored heightCm and weightKg values, whatever display units are selected.
     */
    val isStep2Valid: Boolean
        get() = ValidationUtils.isHeightValid(heightCm) && ValidationUtils.isWeightValid(weightKg)

    val isStep3Valid: Boolean
        get() = ValidationUtils.isValidActiveWindow(wakeTime, sleepTime)

    // Awake time in hours; wraps past midnight when sleep time is not after wake time
    val awakeDurationHours: Float
        get() {
            val diff = if (sleepTime.isAfter(wakeTime)) {
                Duration.between(wakeTime, sleepTime).toMinutes()
            } else {
                // LocalTime.MAX is one nanosecond before midnight, so minutes truncate and the +1
                // restores that minute; wake 07:30, sleep 01:00 gives 989+60+1=1050, and equal
                // times give 1440.
                Duration.between(wakeTime, LocalTime.MAX).toMinutes() + Duration.between(LocalTime.MIN, sleepTime).toMinutes() + 1
            }
            // Dividing by 60f keeps fractional hours, so 1050 minutes becomes 17.5.
            return diff / 60f
        }
}
