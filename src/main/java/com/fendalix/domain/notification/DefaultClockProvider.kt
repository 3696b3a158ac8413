/*
 * Reads the live system clock. zoneId() returns the zone given to the constructor, but localDate
 * and localTime use only the zone passed to them as an argument.
 */
package com.fendalix.domain.notification

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

class DefaultClockProvider(
    private val defaultZoneId: ZoneId = ZoneId.systemDefault()
) : ClockProvider {
    override fun nowInstant(): Instant = Instant.now()

    override fun localDate(zoneId: ZoneId): LocalDate = LocalDate.now(zoneId)

    override fun localTime(zoneId: ZoneId): LocalTime = LocalTime.now(zoneId)

    override fun zoneId(): ZoneId = defaultZoneId
}
