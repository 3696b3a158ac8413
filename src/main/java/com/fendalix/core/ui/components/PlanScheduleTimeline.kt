/*
 * Lays out one row per schedule item in the list's own order, with nothing sorted or filtered.
 * Each row shows an icon picked from the item's hour, a 12-hour clock label and the suggested
 * amount converted to the preferred unit. The left column stacks the icon box and, under every row
 * but the last, a short vertical bar, so consecutive icons appear linked. An empty schedule yields
 * an empty column.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material.icons.rounded.WaterDrop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.domain.model.DrinkPlanItem
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.util.UnitConverter

/**
 * Simple visual timeline of drink plan schedule items.
 */
@Composable
fun PlanScheduleTimeline(
    schedule: List<DrinkPlanItem>,
    preferredWaterUnit: WaterUnit,
    modifier: Modifier = Modifier
) {
    val colors = FendaLixTheme.colors
    val typography = FendaLixTheme.typography
    val spacing = FendaLixTheme.spacing

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // isLast drops the connector only under the final row; with a single item, index 0 equals
        // size - 1, so no bar is drawn at all.
        schedule.forEachIndexed { index, item ->
            val isLast = index == schedule.size - 1

            // Hours 0 to 10 get the light icon, 11 to 17 the drop, and 18 to 23 fall through to
            // the dark icon.
            val icon = when (item.time.hour) {
                in 0..10 -> Icons.Rounded.LightMode
                in 11..17 -> Icons.Rounded.WaterDrop
                else -> Icons.Rounded.DarkMode
            }

            // Format time: 8:00 AM
            val displayHour = when {
                // Midnight becomes 12 so it reads 12:xx AM; hour 12 falls through to else and
                // stays 12, and amPm marks it PM because it tests hour < 12; hour 13 becomes 1.
                item.time.hour == 0 -> 12
                item.time.hour > 12 -> item.time.hour - 12
                else -> item.time.hour
            }
            // Padding keeps two minute digits, so minute 5 gives "05" and the label reads 7:05
            // rather than 7:5.
            val minuteStr = item.time.minute.toString().padStart(2, '0')
            val amPm = if (item.time.hour < 12) "AM" else "PM"
            // Example: hour 14, minute 30 gives displayHour 2 and "2:30 PM".
            val timeStr = "$displayHour:$minuteStr $amPm"

            // The amount is held in millilitres; unit conversion and wording come from
            // UnitConverter.
            val amountStr = UnitConverter.formatWaterAmount(item.suggestedAmountMl, preferredWaterUnit)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .background(colors.primarySubtle, FendaLixTheme.shapes.small),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = colors.primaryDark
                        )
                    }
                    if (!isLast) {
                        // Padding is applied after the 24dp height, so the drawing area is 20dp
                        // tall; a line at the horizontal centre whose stroke equals the full width
                        // fills it as a solid 2dp bar.
                        Canvas(
                            modifier = Modifier
                                .width(2.dp)
                                .height(24.dp)
                                .padding(vertical = 2.dp)
                        ) {
                            drawLine(
                                color = colors.divider,
                                start = Offset(size.width / 2, 0f),
                                end = Offset(size.width / 2, size.height),
                                strokeWidth = size.width
                            )
                        }
                    }
                }
                Spacer(Modifier.width(spacing.m))
                // weight(1f) gives the time label all remaining width, pushing the amount to the
                // right edge; both texts centre against the row's full height, which includes the
                // connector bar.
                Text(
                    text = timeStr,
                    style = typography.bodyLarge,
                    color = colors.textPrimary,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                )
                // The amount keeps its intrinsic width, measured before the weighted label takes
                // the leftover space.
                Text(
                    text = amountStr,
                    style = typography.titleMedium,
                    color = colors.primaryDark,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
        }
    }
}
