/*
 * Value describing one reminder to schedule; its fire time is in epoch milliseconds.
 */
package com.fendalix.domain.notification

data class ReminderTrigger(
    val id: Int,
    val triggerTimeEpochMillis: Long,
    val suggestedAmountMl: Int,
    val sequence: Int
)
