/*
 * Renders a row of day cells, one per DailyWaterSummary in list order, each showing a narrow
 * weekday letter, the day of month and a small progress fill. The caller owns selection: a tap
 * reports that cell's date through onDateSelected, and the strip highlights whichever summary's
 * date equals selectedDate. Background and border colors animate between states, and today's cell
 * keeps a distinct border when it is not selected. MiniWaterDropIndicator draws each day's
 * progress as a fill rising from the bottom, clamped to the range 0 to 1.
 */
package com.fendalix.feature.history

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.domain.model.DailyWaterSummary
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun HistoryWeekStrip(
    recentDays: List<DailyWaterSummary>,
    selectedDate: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty list yields an empty row. If two summaries share a date, both are highlighted
        // when that date is selected.
        recentDays.forEach { summary ->
            val isSelected = summary.date == selectedDate
            // This reads the system clock on each recomposition, so the today marker only moves to
            // a new day when the strip recomposes.
            val isToday = summary.date == LocalDate.now()
            val interactionSource = remember { MutableInteractionSource() }
            // The locale is fixed to Locale.US, so labels stay English whatever the device
            // language. Narrow names can repeat: Tuesday and Thursday both show "T".
            val dayName = summary.date.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.US)
            val dayNum = summary.date.dayOfMonth.toString()
            
            // Only selection changes the background; today alone does not.
            val bgColor by animateColorAsState(
                targetValue = when {
                    isSelected -> FendaLixTheme.colors.primarySubtle
                    else -> FendaLixTheme.colors.surface
                },
                label = "WeekDayBg"
            )
            
            // Selection wins over today, so a selected today cell gets the primary border, not
            // primaryDark.
            val borderColor by animateColorAsState(
                targetValue = when {
                    isSelected -> FendaLixTheme.colors.primary
                    isToday -> FendaLixTheme.colors.primaryDark
                    else -> FendaLixTheme.colors.border
                },
                label = "WeekDayBorder"
            )

            // Today keeps the thicker 1.5dp border even when unselected, so it still stands out
            // next to 1dp neighbours.
            val borderWidth = if (isSelected || isToday) 1.5.dp else 1.dp

            // weight(1f) splits the row width equally among the cells after the 8dp gaps. With
            // indication = null a press shows no visual feedback, and Role.Tab exposes each cell
            // as a tab to accessibility services.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .clip(FendaLixTheme.shapes.small)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Tab
                    ) { onDateSelected(summary.date) },
                shape = FendaLixTheme.shapes.small,
                color = bgColor,
                border = BorderStroke(borderWidth, borderColor)
            ) {
                Column(
                    modifier = Modifier.padding(vertical = 12.dp, horizontal = 4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = dayName,
                        style = FendaLixTheme.typography.labelSmall,
                        color = if (isSelected) FendaLixTheme.colors.primaryDark else FendaLixTheme.colors.textSecondary
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = dayNum,
                        style = FendaLixTheme.typography.labelLarge,
                        color = FendaLixTheme.colors.textPrimary
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    
                    // Mini progress drop
                    MiniWaterDropIndicator(progress = summary.progress)
                }
            }
        }
    }
}

/**
 * Draws a 10dp pill whose divider-colored background is the empty track, with a primary-colored
 * fill covering the bottom fraction given by progress.
 */
@Composable
private fun MiniWaterDropIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
) {
    val primaryColor = FendaLixTheme.colors.primary
    val dividerColor = FendaLixTheme.colors.divider

    // The pill clip on this parent also clips the Canvas child, so the square fill rect takes the
    // rounded outline.
    Box(
        modifier = modifier
            .size(10.dp)
            .clip(FendaLixTheme.shapes.pill)
            .background(dividerColor),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Canvas(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The fill height is measured in pixels from the bottom. For example, progress 0.6 on
            // a 10dp box fills the bottom 6dp, starting at y = 4dp. Progress 1.4 clamps to a full
            // fill, and a negative value draws nothing.
            val fillH = size.height * progress.coerceIn(0f, 1f)
            drawRect(
                color = primaryColor,
                topLeft = Offset(x = 0f, y = size.height - fillH),
                size = Size(width = size.width, height = fillH),
            )
        }
    }
}
