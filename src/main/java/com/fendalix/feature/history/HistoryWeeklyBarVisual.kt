/*
 * Draws a seven-day hydration card: a header with how many listed days reached their goal, then a
 * 110dp box holding a dashed goal line behind a row of bars. Each day in the list gets one
 * equal-width column: an 80dp track, an 8dp gap and its short day name. Fill height follows that
 * day's progress and animates when it changes.
 */
package com.fendalix.feature.history

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.domain.model.DailyWaterSummary
import java.util.Locale

@Composable
fun HistoryWeeklyBarVisual(recentDays: List<DailyWaterSummary>, modifier: Modifier = Modifier) {
    // Counts only entries flagged as goal reached, whatever their progress value.
    val goalDays = recentDays.count { it.isGoalReached }
    Column(modifier = modifier.fillMaxWidth().padding(FendaLixTheme.spacing.m), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("Past 7 Days", style = FendaLixTheme.typography.titleMedium, color = FendaLixTheme.colors.textPrimary)
            Text("$goalDays of 7 goal days", style = FendaLixTheme.typography.labelMedium, color = FendaLixTheme.colors.primaryDark)
        }
        Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))
        Box(modifier = Modifier.fillMaxWidth().height(110.dp), contentAlignment = Alignment.TopStart) {
            val divider = FendaLixTheme.colors.divider
            // Measured once in the same style as the day labels, in pixels; the goal line uses it
            // for every column.
            val labelHeight = rememberTextMeasurer().measure("Mon", FendaLixTheme.typography.labelSmall).size.height
            // Dashed goal line at the top of the 80dp bars
            Canvas(modifier = Modifier.fillMaxSize()) {
                // The bars stand on the 8dp spacer and the day label, so their tops sit that much
                // higher than 80dp above the bottom of the 110dp box.
                val goalLineY = size.height - 80.dp.toPx() - 8.dp.toPx() - labelHeight
                drawLine(divider, Offset(0f, goalLineY), Offset(size.width, goalLineY), 1.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f))
            }
            Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Bottom) {
                for (day in recentDays) {
                    // Locale.US keeps English short names on any device, matching the "Mon" text
                    // used for measurement.
                    val dayName = day.date.dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US)
                    // Targets are clamped to 0..1.2, so 1.5 animates toward 1.2. The value starts
                    // at its target on first composition and animates only on later changes.
                    val anim = animateFloatAsState(day.progress.coerceIn(0f, 1.2f), label = "BarProgress")
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally) {
                        // The clipped pill is the empty track, and it also clips the fill drawn
                        // inside it.
                        Box(modifier = Modifier.width(20.dp).height(80.dp).clip(FendaLixTheme.shapes.pill).background(FendaLixTheme.colors.primarySubtle), contentAlignment = Alignment.BottomCenter) {
                            val start = FendaLixTheme.colors.primary; val end = FendaLixTheme.colors.primaryDark
                            Canvas(modifier = Modifier.fillMaxSize()) {
                                // Any progress above 1 fills the full 80dp, while 0.5 gives 40dp
                                // measured up from the bottom.
                                val barH = size.height * anim.value.coerceAtMost(1f)
                                // The gradient spans only the filled part, so both colours show at
                                // any height. A corner radius of half the width rounds the ends.
                                drawRoundRect(brush = Brush.verticalGradient(listOf(start, end), startY = size.height - barH, endY = size.height), topLeft = Offset(0f, size.height - barH), size = Size(size.width, barH), cornerRadius = CornerRadius(size.width / 2f, size.width / 2f))
                            }
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(dayName, style = FendaLixTheme.typography.labelSmall, color = FendaLixTheme.colors.textSecondary)
                    }
                }
            }
        }
    }
}
