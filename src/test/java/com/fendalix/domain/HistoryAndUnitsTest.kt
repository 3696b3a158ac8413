/*
 * Checks the history math and unit formatting: how the streak counts back from today, the
 * seven-day summary order, and the text shown for amounts, heights and weights in each unit.
 */
package com.fendalix.domain

import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.model.WeightUnit
import com.fendalix.domain.util.HistoryCalculator
import com.fendalix.domain.util.UnitConverter
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class HistoryAndUnitsTest {
    private val today = LocalDate.of(2026, 3, 5)

    @Test
    fun unmetTodayKeepsTheStreakAndAGapEndsIt() {
        val intakes = mapOf(
            today to 500,
            today.minusDays(1) to 2000,
            today.minusDays(2) to 2100,
            today.minusDays(4) to 2000,
        )
        // Today's 500 ml is under target but does not break the streak. The two met days before it
        // count, and the missing day three back ends it, giving 2.
        assertEquals(2, HistoryCalculator.calculateCurrentStreak(intakes, 2000, today))
        // With today also met, the streak is 3.
        assertEquals(3, HistoryCalculator.calculateCurrentStreak(intakes + (today to 2000), 2000, today))
        // A target of 0 yields no streak.
        assertEquals(0, HistoryCalculator.calculateCurrentStreak(intakes, 0, today))
    }

    @Test
    fun weekSummariesAreSevenDaysOldestFirst() {
        // A single entry six days back shows the week runs oldest first, from six days ago through
        // today, with empty days at 0.
        val week = HistoryCalculator.buildRecentWeekSummaries(mapOf(today.minusDays(6) to 700), 2000, today)
        assertEquals((6 downTo 0).map { today.minusDays(it.toLong()) }, week.map { it.date })
        assertEquals(listOf(700, 0, 0, 0, 0, 0, 0), week.map { it.consumedMl })
    }

    @Test
    fun amountsFormatInTheChosenUnit() {
        assertEquals("250 ml", UnitConverter.formatWaterAmount(250, WaterUnit.ML))
        // From 1500 ml the amount switches to litres with two decimals.
        assertEquals("1.50 L", UnitConverter.formatWaterAmount(1500, WaterUnit.ML))
        assertEquals("16.9 fl oz", UnitConverter.formatWaterAmount(500, WaterUnit.FL_OZ))
        // 180 cm shows as feet and inches using prime marks, and 70 kg shows as 154.3 lb.
        assertEquals("5′ 11″", UnitConverter.formatHeight(180f, HeightUnit.FEET_INCHES))
        assertEquals("154.3 lb", UnitConverter.formatWeight(70f, WeightUnit.LB))
    }
}
