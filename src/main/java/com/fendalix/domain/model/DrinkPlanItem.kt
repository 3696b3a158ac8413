/*
 * One scheduled drink: its 1-based position, clock time and suggested millilitres.
 */
package com.fendalix.domain.model

import java.time.LocalTime

data class DrinkPlanItem(
    val sequence: Int,
    val time: LocalTime,
    val suggestedAmountMl: Int
)
