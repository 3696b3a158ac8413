package com.fendalix.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fendalix.domain.model.WaterLog
import java.time.LocalDate

/**
 * One row per logged amount. [date] is LocalDate.toString() (yyyy-MM-dd), the key that the
 * per-day queries match on.
 */
@Entity(tableName = "water_logs")
data class WaterLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val amountMl: Int,
    val timestamp: Long,
    val date: String
) {
    fun toDomainModel(): WaterLog = WaterLog(
        id = id,
        amountMl = amountMl,
        timestamp = timestamp,
        date = LocalDate.parse(date)
    )
}
