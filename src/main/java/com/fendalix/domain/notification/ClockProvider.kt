/*
 * Supplies the current instant, date, time and a configured zone through one interface.
 */
package com.fendalix.domain.notification

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

interface ClockProvider {
    fun nowInstant(): Instant
    /**
     * The default is the system zone, not zoneId().
     */
    fun localDate(zoneId: ZoneId = ZoneId.systemDefault()): LocalDate
    fun localTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalTime
    fun zoneId(): ZoneId
}
