/*
 * Records which log entry an undo would remove and its amount.
 */
package com.fendalix.feature.today

data class UndoState(val logId: Long, val amountMl: Int)
