/*
 * Checks how ReminderScheduleCalculator turns a HydrationPlan, the intake so far and a clock into
 * reminder triggers, and when it allows a snooze. Each case pins the time with FixedClock on one
 * fixed day, so expected trigger times are built from that date and converted to epoch millis at
 * UTC. The cases cover drink times already past, reminders switched off, a met goal, windows that
 * cross midnight and snoozes near the window end.
 */
package com.fendalix.domain

import com.fendalix.domain.model.DrinkPlanItem
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.notification.ClockProvider
import com.fendalix.domain.notification.ReminderScheduleCalculator
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ReminderScheduleCalculatorTest {

    /**
     * Every query returns the same fixed moment and ignores the zone it is given, reporting UTC,
     * so the calculator's instants line up with the ZoneOffset.UTC conversions in the assertions.
     */
    private class FixedClock(private val now: LocalDateTime) : ClockProvider {
        override fun nowInstant(): Instant = now.toInstant(ZoneOffset.UTC)
        override fun localDate(zoneId: ZoneId): LocalDate = now.toLocalDate()
        override fun localTime(zoneId: ZoneId): LocalTime = now.toLocalTime()
        override fun zoneId(): ZoneId = ZoneOffset.UTC
    }

    private val today = LocalDate.of(2026, 3, 5)
    private fun at(hour: Int, minute: Int = 0) = FixedClock(today.atTime(hour, minute))

    /**
     * A 07:00 to 22:00 window with drinks at 9:00, 12:00 and 18:00; later cases copy it to change
     * one field at a time.
     */
    private val plan = HydrationPlan(
        activeStartTime = LocalTime.of(7, 0),
        activeEndTime = LocalTime.of(22, 0),
        suggestedDrinkTimes = listOf(
            DrinkPlanItem(1, LocalTime.of(9, 0), 300),
            DrinkPlanItem(2, LocalTime.of(12, 0), 300),
            DrinkPlanItem(3, LocalTime.of(18, 0), 250),
        ),
    )

    @Test
    fun onlyDrinkTimesStillAheadBecomeTriggers() {
        // At 11:00 the 9:00 drink is already past, so only items 2 and 3 remain; the expected ids
        // pair them with 1002 and 1003, and each trigger keeps its item's amount.
        val triggers = ReminderScheduleCalculator.calculateUpcomingTriggers(plan, 0, at(11, 0))
        assertEquals(listOf(1002, 1003), triggers.map { it.id })
        assertEquals(today.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli(), triggers[0].triggerTimeEpochMillis)
        assertEquals(250, triggers[1].suggestedAmountMl)
    }

    @Test
    fun noTriggersWhenRemindersOffOrGoalMet() {
        assertTrue(ReminderScheduleCalculator.calculateUpcomingTriggers(plan.copy(remindersEnabled = false), 0, at(6)).isEmpty())
        // Passing the plan's own dailyTargetMl as the amount already drunk counts as a met goal,
        // even at 6:00 before the window opens.
        assertTrue(ReminderScheduleCalculator.calculateUpcomingTriggers(plan, plan.dailyTargetMl, at(6)).isEmpty())
    }

    @Test
    fun overnightItemsBeforeTheStartFallOnTheNextDay() {
        val overnight = HydrationPlan(
            activeStartTime = LocalTime.of(22, 0),
            activeEndTime = LocalTime.of(6, 0),
            suggestedDrinkTimes = listOf(DrinkPlanItem(1, LocalTime.of(23, 0), 300), DrinkPlanItem(2, LocalTime.of(2, 0), 300)),
        )
        // At 21:00 both drinks are ahead: 23:00 falls today, while 2:00 is earlier than the 22:00
        // start and so is placed on the next day.
        val triggers = ReminderScheduleCalculator.calculateUpcomingTriggers(overnight, 0, at(21))
        assertEquals(today.plusDays(1).atTime(2, 0).toInstant(ZoneOffset.UTC).toEpochMilli(), triggers[1].triggerTimeEpochMillis)
        // At 01:00 the night is still running: the 02:00 drink is due within the hour.
        val afterMidnight = ReminderScheduleCalculator.calculateUpcomingTriggers(overnight, 0, at(1))
        assertEquals(listOf(today.atTime(2, 0).toInstant(ZoneOffset.UTC).toEpochMilli()), afterMidnight.map { it.triggerTimeEpochMillis })
    }

    @Test
    fun snoozeLands20MinutesOnInsideTheWindowOnly() {
        // The expected id is 9003 for reminder 1003, the time is 12:00 plus 20 minutes, and the
        // amount passed in is carried over unchanged.
        val snoozed = ReminderScheduleCalculator.calculateSnoozeTrigger(1003, 250, plan, clock = at(12, 0))!!
        assertEquals(9003, snoozed.id)
        assertEquals(today.atTime(12, 20).toInstant(ZoneOffset.UTC).toEpochMilli(), snoozed.triggerTimeEpochMillis)
        assertEquals(250, snoozed.suggestedAmountMl)
        // 21:50 + 20 minutes is past the 22:00 end.
        assertNull(ReminderScheduleCalculator.calculateSnoozeTrigger(1003, 250, plan, clock = at(21, 50)))
    }

    @Test
    fun overnightWindowAcceptsSnoozeAfterMidnight() {
        // A 22:00 start and 6:00 end make the window cross midnight: 23:50 plus 20 minutes is
        // 00:10, inside it, while 12:00 plus 20 minutes falls outside and gives null.
        val overnight = plan.copy(activeStartTime = LocalTime.of(22, 0), activeEndTime = LocalTime.of(6, 0))
        assertEquals(9001, ReminderScheduleCalculator.calculateSnoozeTrigger(1001, 200, overnight, clock = at(23, 50))?.id)
        assertNull(ReminderScheduleCalculator.calculateSnoozeTrigger(1001, 200, overnight, clock = at(12, 0)))
    }
}
