/*
 * Wraps the DAO so callers work with LocalDate and WaterLog instead of date strings and entities.
 * Read methods return Flows whose entity lists are mapped to domain models on each emission. Write
 * methods are suspend calls that pass straight through to the DAO.
 */
package com.fendalix.data.repository

import com.fendalix.data.db.WaterLogDao
import com.fendalix.data.db.WaterLogEntity
import com.fendalix.domain.model.WaterLog
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class WaterLogRepositoryImpl(
    private val waterLogDao: WaterLogDao
) : WaterLogRepository {

    override fun getLogsForDate(date: LocalDate): Flow<List<WaterLog>> {
        // LocalDate.toString gives the ISO yyyy-MM-dd form, the same form addWaterLog stores, so
        // the date lookup matches stored rows.
        return waterLogDao.getLogsForDate(date.toString()).map { entities ->
            entities.map { it.toDomainModel() }
        }
    }

    override fun getAllLogs(): Flow<List<WaterLog>> {
        return waterLogDao.getAllLogs().map { entities ->
            entities.map { it.toDomainModel() }
        }
    }

    override fun getTotalMlForDate(date: LocalDate): Flow<Int> {
        // The DAO's total is returned unchanged, with no mapping.
        return waterLogDao.getTotalMlForDate(date.toString())
    }

    override fun getLogsBetweenDates(startDate: LocalDate, endDate: LocalDate): Flow<List<WaterLog>> {
        // Both bounds use the same ISO string form as stored dates.
        return waterLogDao.getLogsBetweenDates(startDate.toString(), endDate.toString()).map { entities ->
            entities.map { it.toDomainModel() }
        }
    }

    override suspend fun addWaterLog(amountMl: Int, timestamp: Long, date: LocalDate): Long {
        val entity = WaterLogEntity(
            amountMl = amountMl,
            timestamp = timestamp,
            date = date.toString()
        )
        // Returns whatever Long the DAO insert yields.
        return waterLogDao.insertLog(entity)
    }

    override suspend fun deleteWaterLog(id: Long) {
        waterLogDao.deleteLogById(id)
    }

    override suspend fun clearAllLogs() {
        waterLogDao.clearAllLogs()
    }
}
