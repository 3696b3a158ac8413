/*
 * Renders one day's water intake as a card. It shows a header with previous and next arrows around
 * the date, the consumed amount, the target with a percentage, a status line, and a streak row.
 * The composable keeps no state of its own. Date navigation goes to the caller's callbacks, and
 * the caller decides whether the next arrow is active. Every amount goes through
 * UnitConverter.formatWaterAmount with the same preferred unit, so consumed, target and surplus
 * always match in units.
 */
package com.fendalix.feature.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Celebration
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.LocalFireDepartment
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.NeomorphicSurface
import com.fendalix.domain.model.DailyWaterSummary
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.util.UnitConverter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Draws the left chevron with the primary text tint. This is the same icon the header builds
 * inline inside its previous-day button.
 */
@Composable
private fun previousDayIcon() {
    Icon(
        imageVector = Icons.Rounded.ChevronLeft,
        contentDescription = "Previous Day",
        tint = FendaLixTheme.colors.textPrimary,
    )
}

@Composable
fun HistorySelectedDayCard(
    summary: DailyWaterSummary,
    preferredWaterUnit: WaterUnit,
    currentStreak: Int,
    onPreviousDay: () -> Unit,
    onNextDay: () -> Unit,
    isNextDayEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Compares against LocalDate.now() in the system default zone. It is re-read on each
    // recomposition, so the "Today" label depends on when the card last recomposed.
    val isToday = summary.date == LocalDate.now()
    // Remembered, so the formatter is built once per composition. Locale.US keeps weekday and
    // month names in English whatever the device locale is. The pattern gives the full weekday,
    // the abbreviated month and an unpadded day.
    val formatter = remember { DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.US) }
    // For today, the weekday is dropped and the short month-day text is wrapped in "Today (...)".
    // That short formatter is not remembered, so it is rebuilt on every recomposition.
    val dateText = if (isToday) "Today (${summary.date.format(DateTimeFormatter.ofPattern("MMM d", Locale.US))})" else summary.date.format(formatter)
    // Treats progress as a fraction and truncates toward zero. For example, 0.876 becomes 87.6,
    // which becomes 87. A fraction above 1, such as 1.25, gives 125.
    val progressPercent = (summary.progress * 100).toInt()

    NeomorphicSurface(
        modifier = modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FendaLixTheme.spacing.m),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = onPreviousDay
                ) {
                    Icon(
                        imageVector = Icons.Rounded.ChevronLeft,
                        contentDescription = "Previous Day",
                        tint = FendaLixTheme.colors.textPrimary
                    )
                }

                Text(
                    text = dateText,
                    style = FendaLixTheme.typography.titleMedium,
                    color = FendaLixTheme.colors.textPrimary
                )

                // When isNextDayEnabled is false, the button ignores taps. The icon below switches
                // to the tertiary tint so the disabled state is also visible.
                IconButton(
                    onClick = onNextDay,
                    enabled = isNextDayEnabled
                ) {
                    Icon(
                        imageVector = Icons.Rounded.ChevronRight,
                        contentDescription = "Next Day",
                        tint = if (isNextDayEnabled) FendaLixTheme.colors.textPrimary else FendaLixTheme.colors.textTertiary
                    )
                }
            }

            Spacer(Modifier.height(FendaLixTheme.spacing.m))

            Text(
                text = UnitConverter.formatWaterAmount(summary.consumedMl, preferredWaterUnit),
                style = FendaLixTheme.typography.displayMetric,
                color = FendaLixTheme.colors.primaryDark
            )

            // Reuses the truncated percentage, so this line can show a value such as 99% while the
            // status line below already reports the goal as reached.
            Text(
                text = "of ${UnitConverter.formatWaterAmount(summary.targetMl, preferredWaterUnit)} ($progressPercent%)",
                style = FendaLixTheme.typography.bodyMedium,
                color = FendaLixTheme.colors.textSecondary
            )

            Spacer(Modifier.height(FendaLixTheme.spacing.s))

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The celebration icon and its 4dp gap appear when either flag is true. This
                // includes an over-goal day where isGoalReached itself is false.
                if (summary.isGoalReached || summary.isOverGoal) {
                    Icon(
                        imageVector = Icons.Rounded.Celebration,
                        contentDescription = "Goal reached",
                        tint = FendaLixTheme.colors.success,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.width(4.dp))
                }
                
                Text(
                    text = when {
                        // Order matters. An empty day is tested first so it never gets goal
                        // wording. Over-goal comes before goal-reached so the surplus amount is
                        // shown whenever isOverGoal holds.
                        summary.consumedMl == 0 -> "No water logged on this day"
                        summary.isOverGoal -> "${UnitConverter.formatWaterAmount(summary.overGoalMl, preferredWaterUnit)} over goal"
                        summary.isGoalReached -> "Goal reached"
                        else -> "$progressPercent% of starting goal"
                    },
                    style = FendaLixTheme.typography.labelLarge,
                    color = if (summary.isGoalReached) FendaLixTheme.colors.success else FendaLixTheme.colors.textSecondary
                )
            }

            // When the streak is zero or negative, the whole block is skipped, including its top
            // spacer. The card then ends right after the status row.
            if (currentStreak > 0) {
                Spacer(Modifier.height(FendaLixTheme.spacing.m))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.LocalFireDepartment,
                        contentDescription = "Streak",
                        tint = FendaLixTheme.colors.warning,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    // Prints the raw count with "day" in the singular for every value, so a streak
                    // of 3 reads "3 day streak".
                    Text(
                        text = "$currentStreak day streak",
                        style = FendaLixTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = FendaLixTheme.colors.warning
                    )
                }
            }
        }
    }
}
