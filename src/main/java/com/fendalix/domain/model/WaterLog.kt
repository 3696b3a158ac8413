package com.fendalix.domain.model

import java.time.LocalDate

/**
 * One logged amount of water. [amountMl] is in milliliters. [timestamp] is an epoch-millisecond
 * instant. [date] is the logical date the log is filed under.
 */
data class WaterLog(
    val id: Long = 0,
    val amountMl: Int,
    val timestamp: Long = System.currentTimeMillis(),
    val date: LocalDate = LocalDate.now()
)
