/*
 * Room queries over the water-log table. Reads return Flows that emit again when the table
 * changes, while writes and the latest-log lookup are suspend calls.
 */
package com.fendalix.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WaterLogDao {
    @Query("SELECT * FROM water_logs ORDER BY timestamp DESC")
    fun getAllLogs(): Flow<List<WaterLogEntity>>

    @Query("SELECT * FROM water_logs WHERE date = :date ORDER BY timestamp DESC")
    fun getLogsForDate(date: String): Flow<List<WaterLogEntity>>

    /**
     * BETWEEN includes both ends, and comparing text dates works because yyyy-MM-dd strings sort
     * in date order, so the range 2024-01-01 to 2024-01-07 covers seven days.
     */
    @Query("SELECT * FROM water_logs WHERE date BETWEEN :startDate AND :endDate ORDER BY timestamp DESC")
    fun getLogsBetweenDates(startDate: String, endDate: String): Flow<List<WaterLogEntity>>

    /** 0 for a day with no logs. */
    @Query("SELECT COALESCE(SUM(amountMl), 0) FROM water_logs WHERE date = :date")
    fun getTotalMlForDate(date: String): Flow<Int>

    @Insert
    suspend fun insertLog(log: WaterLogEntity): Long

    @Query("DELETE FROM water_logs WHERE id = :id")
    suspend fun deleteLogById(id: Long)

    @Query("DELETE FROM water_logs")
    suspend fun clearAllLogs()

    /**
     * Returns null when the table is empty; the DESC ordering with LIMIT 1 picks the row with the
     * largest timestamp.
     */
    @Query("SELECT * FROM water_logs ORDER BY timestamp DESC LIMIT 1")
    suspend fun getMostRecentLog(): WaterLogEntity?
}
