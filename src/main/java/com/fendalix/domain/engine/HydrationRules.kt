/*
 * Tuning constants shared by the schedule generator, the plan engine and PlanValidation. The goal
 * bounds and drink-count bounds are applied while building a plan and checked again afterward.
 */
package com.fendalix.domain.engine

object HydrationRules {
    const val BASELINE_ML_PER_KG = 32f
    const val GOAL_ROUNDING_STEP_ML = 100
    const val MIN_STARTING_GOAL_ML = 1200
    const val MAX_STARTING_GOAL_ML = 3800
    const val TARGET_INTERVAL_MINUTES = 105
    
    const val MIN_DRINK_COUNT = 4
    const val MAX_DRINK_COUNT = 12
    
    const val WAKE_BUFFER_MINUTES = 30
    const val BEDTIME_BUFFER_MINUTES = 60
    
    const val CURRENT_ALGORITHM_VERSION = 1
}
