/*
 * Declares the water log data operations: per-day, date-range and full-history reads as Flows,
 * plus suspend add, delete and clear calls.
 */
package com.fendalix.data.repository

import com.fendalix.domain.model.WaterLog

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow

interface WaterLogRepository {
    fun getAllLogs(): Flow<List<WaterLog>>
    fun getLogsForDate(date: LocalDate): Flow<List<WaterLog>>
    fun getTotalMlForDate(date: LocalDate): Flow<Int>
    /**
     * Both defaults are read at each call, so date is taken separately and is not derived from
     * timestamp.
     */
    suspend fun addWaterLog(amountMl: Int, timestamp: Long = System.currentTimeMillis(), date: LocalDate = LocalDate.now()): Long
    suspend fun deleteWaterLog(id: Long)
    fun getLogsBetweenDates(startDate: LocalDate, endDate: LocalDate): Flow<List<WaterLog>>
    suspend fun clearAllLogs()
}
