/*
 * Result of generatePlan: either the built plan or a text reason for a rejected profile or a plan
 * that failed validation.
 */
package com.fendalix.domain.engine

import com.fendalix.domain.model.HydrationPlan

sealed interface HydrationPlanResult {
    data class Success(val plan: HydrationPlan) : HydrationPlanResult
    data class InvalidProfile(val reason: String) : HydrationPlanResult
}
