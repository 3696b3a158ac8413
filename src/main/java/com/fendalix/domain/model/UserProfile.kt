/*
 * Stores body measurements, preferred units and daily schedule; defaults describe a 170 cm, 68 kg
 * profile awake 7:30 to 23:00, onboarding unfinished.
 */
package com.fendalix.domain.model

import java.time.LocalTime

data class UserProfile(
    val gender: GenderPreference = GenderPreference.PREFER_NOT_TO_SAY,
    val heightCm: Float = 170f,
    val weightKg: Float = 68f,
    val preferredHeightUnit: HeightUnit = HeightUnit.CM,
    val preferredWeightUnit: WeightUnit = WeightUnit.KG,
    val wakeTime: LocalTime = LocalTime.of(7, 30),
    val sleepTime: LocalTime = LocalTime.of(23, 0),
    val isOnboardingCompleted: Boolean = false
)
