package com.fendalix.domain.engine

import com.fendalix.domain.model.HydrationPlan

object PlanValidation {

    /**
     * Requires the item count to equal suggestedDrinkCount and every amount, including the last,
     * to be positive.
     */
    fun isPlanValid(plan: HydrationPlan): Boolean {
        // Target amount constraint check
        if (plan.dailyTargetMl !in HydrationRules.MIN_STARTING_GOAL_ML..HydrationRules.MAX_STARTING_GOAL_ML) return false
        
        // Drink count bounds check
        if (plan.suggestedDrinkCount !in HydrationRules.MIN_DRINK_COUNT..HydrationRules.MAX_DRINK_COUNT) return false
        
        // Suggested drink size sanity
        if (plan.suggestedDrinkSizeMl <= 0) return false
        
        // Array bound vs counts match
        if (plan.suggestedDrinkTimes.isEmpty() || plan.suggestedDrinkTimes.size != plan.suggestedDrinkCount) return false
        
        // Ensure all drinking entries have positive amounts
        plan.suggestedDrinkTimes.forEach { drinkItem ->
            if (drinkItem.suggestedAmountMl <= 0) return false
        }

        return true
    }
}
