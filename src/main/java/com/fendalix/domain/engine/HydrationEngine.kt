/*
 * Builds a hydration plan from a user profile. It validates the profile, derives a daily target
 * from weight, asks DrinkingScheduleGenerator for the drinks, packs everything into a
 * HydrationPlan and re-checks it with PlanValidation before returning.
 */
package com.fendalix.domain.engine

import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.util.ValidationUtils
import kotlin.math.roundToInt

/**
 * Pure domain utility responsible for building safe personalized hydration plans.
 */
object HydrationEngine {

    /**
     * Target example: 70 kg × 32 = 2240, and 2240 / 100 = 22.4 rounds to 22, giving 2200 ml. 30 kg
     * gives 1000 ml, which is raised to 1200; 130 kg gives 4160 ml, which is capped at 3800.
     */
    fun generatePlan(profile: UserProfile): HydrationPlanResult {
        // 1. Validate inputs
        if (!ValidationUtils.isHeightValid(profile.heightCm)) {
            // Checks run in order and the first failure returns. The ranges in these messages are
            // written here, apart from the ValidationUtils checks.
            return HydrationPlanResult.InvalidProfile(
                "Height must be between 50.0 cm and 260.0 cm."
            )
        }
        if (!ValidationUtils.isWeightValid(profile.weightKg)) {
            return HydrationPlanResult.InvalidProfile(
                "Weight must be between 20.0 kg and 350.0 kg."
            )
        }
        if (!ValidationUtils.isValidActiveWindow(profile.wakeTime, profile.sleepTime)) {
            return HydrationPlanResult.InvalidProfile("Daily awake window must be at least 4 hours.")
        }

        // 2. Calculate base target based on weight baseline
        val rawTarget = profile.weightKg * HydrationRules.BASELINE_ML_PER_KG
        
        // 3. Round to nearest 100 ml multiple
        val roundedTarget = (rawTarget / HydrationRules.GOAL_ROUNDING_STEP_ML).roundToInt() *
                HydrationRules.GOAL_ROUNDING_STEP_ML
        
        // 4. Constrain target between start-up bounds
        val finalTarget = roundedTarget.coerceIn(
            HydrationRules.MIN_STARTING_GOAL_ML,
            HydrationRules.MAX_STARTING_GOAL_ML
        )

        // 5. Generate drinking schedule
        val schedule = DrinkingScheduleGenerator.generateSchedule(
            dailyTargetMl = finalTarget,
            wakeTime = profile.wakeTime,
            sleepTime = profile.sleepTime
        )

        val drinkCount = schedule.size
        // The schedule's count is clamped to at least 4, so the first item's amount is used. The
        // last glass may differ from it.
        val drinkSize = if (schedule.isNotEmpty()) schedule.first().suggestedAmountMl else 250

        val plan = HydrationPlan(
            dailyTargetMl = finalTarget,
            suggestedDrinkCount = drinkCount,
            suggestedDrinkSizeMl = drinkSize,
            activeStartTime = profile.wakeTime,
            activeEndTime = profile.sleepTime,
            reminderFrequencyMinutes = HydrationRules.TARGET_INTERVAL_MINUTES,
            algorithmVersion = HydrationRules.CURRENT_ALGORITHM_VERSION,
            suggestedDrinkTimes = schedule
        )

        // 6. Final plan validation safety check
        if (!PlanValidation.isPlanValid(plan)) {
            // A plan that fails validation comes back through the same InvalidProfile case as bad
            // input.
            return HydrationPlanResult.InvalidProfile("Generated plan failed safety validation.")
        }

        return HydrationPlanResult.Success(plan)
    }
}
