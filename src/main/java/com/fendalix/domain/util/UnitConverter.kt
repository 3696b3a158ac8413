/*
 * Converts water, height and weight between metric and imperial units and turns metric values into
 * display strings. The format functions take ml, cm and kg and convert only for display. Numeric
 * formatting uses Locale.US, so decimals print with a dot.
 */
package com.fendalix.domain.util

import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.model.WeightUnit
import java.util.Locale
import kotlin.math.roundToInt

object UnitConverter {
    private const val ML_PER_FL_OZ = 29.5735f
    private const val CM_PER_INCH = 2.54f
    private const val INCHES_PER_FOOT = 12
    private const val LB_PER_KG = 2.20462f

    // --- Unit conversions ---

    fun mlToFlOz(ml: Int): Float = ml / ML_PER_FL_OZ

    /**
     * Rounds to the nearest whole ml, e.g. 8 fl oz × 29.5735 = 236.588 → 237 ml.
     */
    fun flOzToMl(flOz: Float): Int = (flOz * ML_PER_FL_OZ).roundToInt()

    fun cmToInches(cm: Float): Float = cm / CM_PER_INCH

    /** Returns (feet, inches) pair with inches rounded to whole number. */
    fun cmToFeetAndInches(cm: Float): Pair<Int, Int> {
        // Rounding the total before splitting keeps inches whole and below 12: 180 cm / 2.54 =
        // 70.87 → 71 in → (5, 11).
        val totalInches = (cm / CM_PER_INCH).roundToInt()
        return Pair(totalInches / INCHES_PER_FOOT, totalInches % INCHES_PER_FOOT)
    }

    fun feetAndInchesToCm(feet: Int, inches: Int): Float =
        (feet * INCHES_PER_FOOT + inches) * CM_PER_INCH

    fun kgToLb(kg: Float): Float = kg * LB_PER_KG

    fun lbToKg(lb: Float): Float = lb / LB_PER_KG

    // --- Display formatters ---

    fun formatWaterAmount(amountMl: Int, unit: WaterUnit): String =
        when (unit) {
            // Switches to litres from 1000 ml upward: 1500 → "1.50 L", while 999 → "999 ml".
            WaterUnit.ML -> if (amountMl >= 1000) {
                "%.2f L".format(Locale.US, amountMl / 1000.0)
            } else {
                "$amountMl ml"
            }
            // e.g. 500 ml / 29.5735 = 16.907 → "16.9 fl oz".
            WaterUnit.FL_OZ -> "%.1f fl oz".format(Locale.US, mlToFlOz(amountMl))
        }

    fun formatHeight(heightCm: Float, unit: HeightUnit): String =
        when (unit) {
            HeightUnit.CM -> "${heightCm.roundToInt()} cm"
            HeightUnit.FEET_INCHES -> {
                val (ft, inches) = cmToFeetAndInches(heightCm)
                "$ft′ $inches″"
            }
        }

    fun formatWeight(weightKg: Float, unit: WeightUnit): String =
        when (unit) {
            WeightUnit.KG -> "%.1f kg".format(Locale.US, weightKg)
            WeightUnit.LB -> "%.1f lb".format(Locale.US, kgToLb(weightKg))
        }
}
