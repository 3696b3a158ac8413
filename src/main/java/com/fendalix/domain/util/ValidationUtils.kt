package com.fendalix.domain.util

import java.time.Duration
import java.time.LocalTime

object ValidationUtils {
    const val MIN_WEIGHT_KG = 20f
    const val MAX_WEIGHT_KG = 350f
    const val MIN_HEIGHT_CM = 50f
    const val MAX_HEIGHT_CM = 260f

    /** Minimum accepted water log amount in ml. */
    const val MIN_WATER_LOG_ML = 10

    /** Maximum accepted single water log amount in ml. */
    const val MAX_WATER_LOG_ML = 5000

    /** Valid daily target range: 500 ml – 8000 ml. */
    const val MIN_DAILY_TARGET_ML = 500
    const val MAX_DAILY_TARGET_ML = 8000

    /**
     * Both range checks here are inclusive at each end.
     */
    fun isWeightValid(weightKg: Float): Boolean =
        weightKg in MIN_WEIGHT_KG..MAX_WEIGHT_KG

    fun isHeightValid(heightCm: Float): Boolean =
        heightCm in MIN_HEIGHT_CM..MAX_HEIGHT_CM

    /** Checks that a single water log amount is within [MIN_WATER_LOG_ML, MAX_WATER_LOG_ML]. */
    fun isWaterAmountValid(amountMl: Int): Boolean =
        amountMl >= MIN_WATER_LOG_ML && amountMl <= MAX_WATER_LOG_ML

    /** Checks that the computed daily target falls in a sane range. */
    fun isDailyTargetValid(targetMl: Int): Boolean =
        targetMl >= MIN_DAILY_TARGET_ML && targetMl <= MAX_DAILY_TARGET_ML

    /**
     * Validates that the active window [wakeTime, sleepTime] is at least 4 hours.
     * Handles wrap-around sleep times (e.g., 07:00 to 02:00).
     */
    fun isValidActiveWindow(wakeTime: LocalTime, sleepTime: LocalTime): Boolean {
        // Equal wake and sleep times take the wrap-around branch and count as 1440 minutes, so
        // they pass.
        val activeDuration = if (sleepTime.isAfter(wakeTime)) {
            Duration.between(wakeTime, sleepTime).toMinutes()
        } else {
            // Wrap-around (e.g., wake 07:00, sleep 02:00)
            val untilMidnight = Duration.between(wakeTime, LocalTime.MAX).toMinutes()
            val beforeSleep = Duration.between(LocalTime.MIN, sleepTime).toMinutes()
            // LocalTime.MAX is 23:59:59.999999999, so the first span is truncated one minute short
            // and the +1 restores it. Example: wake 07:00, sleep 02:00 gives 1019 + 120 + 1 = 1140
            // minutes.
            untilMidnight + beforeSleep + 1L
        }
        // Must be at least 4 hours
        return activeDuration >= 240L
    }
}
