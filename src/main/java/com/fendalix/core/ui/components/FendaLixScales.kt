/*
 * Two slider-based rulers that share one set of slider colours. The vertical scale draws a tick
 * per whole value on a Canvas above a Slider with one stop per value. The time scale works in
 * minutes since midnight, rounds to a minute step and splits the result back into hour and minute.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import kotlin.math.roundToInt

/**
 * Tick ruler over [range] in whole units: every value has a tick, every [majorTickInterval]th a
 * long one, and dragging the thumb reports the whole value under it.
 */
@Composable
fun FendaLixVerticalScale(
    range: IntRange,
    selectedValue: Int,
    onValueChanged: (Int) -> Unit,
    unitSuffix: String,
    majorTickInterval: Int,
    modifier: Modifier = Modifier,
) {
    val tickColor = FendaLixTheme.colors.border
    val majorColor = FendaLixTheme.colors.primaryDark
    Column(modifier = modifier.fillMaxWidth()) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp)
                .padding(horizontal = 10.dp),
        ) {
            // count is the number of gaps, not ticks: range 0..10 gives count 10 and eleven ticks,
            // and a one-value range gives count 0 and a single tick.
            val count = range.last - range.first
            for (i in 0..count) {
                // Major ticks follow the value itself, not its offset from the start: range 3..12
                // with interval 5 marks only 5 and 10 as major.
                val isMajor = (range.first + i) % majorTickInterval == 0
                // coerceAtLeast(1) keeps the division defined when the range holds one value; that
                // one tick is then drawn at x = 0.
                val x = size.width * i / count.coerceAtLeast(1)
                // Major ticks use the full canvas height and minor ticks half of it, all rising
                // from the bottom edge.
                val tickHeight = if (isMajor) size.height else size.height / 2
                drawLine(
                    color = if (isMajor) majorColor else tickColor,
                    start = Offset(x, size.height),
                    end = Offset(x, size.height - tickHeight),
                    strokeWidth = if (isMajor) 2.dp.toPx() else 1.dp.toPx(),
                )
            }
        }
        // steps counts the stops between the two ends, so 0..10 gives 9 steps and 11 stops, one
        // per whole value; an out-of-range selectedValue shows at the nearer end, and roundToInt
        // turns each drag position into a whole value.
        Slider(
            value = selectedValue.coerceIn(range).toFloat(),
            onValueChange = { onValueChanged(it.roundToInt()) },
            valueRange = range.first.toFloat()..range.last.toFloat(),
            steps = (range.last - range.first - 1).coerceAtLeast(0),
            modifier = Modifier.semantics { contentDescription = "Scale in $unitSuffix" },
            colors = scaleSliderColors(),
        )
    }
}

/**
 * Time-of-day ruler from 00:00 to the last step before midnight, snapping to [minuteStep] minutes,
 * with an hour label every [hourLabelInterval] hours. Reports the picked hour and minute.
 */
@Composable
fun FendaLixTimeScale(
    hour: Int,
    minute: Int,
    onTimeChanged: (Int, Int) -> Unit,
    minuteStep: Int,
    hourLabelInterval: Int,
    modifier: Modifier = Modifier,
) {
    // The track ends one step before midnight: with a 15-minute step, lastMinute is 1440 - 15 =
    // 1425, which is 23:45.
    val lastMinute = 24 * 60 - minuteStep
    Column(modifier = modifier.fillMaxWidth()) {
        // Position snaps to the nearest step: with a 15-minute step, 37.4 minutes gives 37.4 / 15
        // ≈ 2.49, rounded to 2, so 30 minutes, reported as (0, 30); with step 15 there are 1425 /
        // 15 - 1 = 94 inner stops.
        Slider(
            value = (hour * 60 + minute).coerceIn(0, lastMinute).toFloat(),
            onValueChange = {
                val minutes = (it / minuteStep).roundToInt() * minuteStep
                onTimeChanged(minutes / 60, minutes % 60)
            },
            valueRange = 0f..lastMinute.toFloat(),
            steps = lastMinute / minuteStep - 1,
            colors = scaleSliderColors(),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Labels run from 0 in steps of hourLabelInterval, so an interval of 6 gives 0, 6, 12
            // and 18; SpaceBetween puts the first label at the left edge and the last at the
            // right.
            for (labelHour in 0 until 24 step hourLabelInterval) {
                Text(
                    text = "$labelHour",
                    style = FendaLixTheme.typography.labelSmall,
                    color = FendaLixTheme.colors.textTertiary,
                )
            }
        }
    }
}

/** The slider colours both scales share: the thumb in primaryDark over the progress track. */
@Composable
private fun scaleSliderColors(): SliderColors = SliderDefaults.colors(
    thumbColor = FendaLixTheme.colors.primaryDark,
    activeTrackColor = FendaLixTheme.colors.primary,
    inactiveTrackColor = FendaLixTheme.colors.progressTrack,
    activeTickColor = FendaLixTheme.colors.primary,
    inactiveTickColor = FendaLixTheme.colors.progressTrack,
)
