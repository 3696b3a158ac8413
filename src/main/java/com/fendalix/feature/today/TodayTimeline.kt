/*
 * Renders today's water logs as a titled timeline card, or an empty-state message when there are
 * none. TodayTimeline walks the list in its given order and hands each log to TodayLogItem. With
 * each log it passes the preferred display unit, a delete callback bound to that log's id, and
 * whether the log is the final entry. TodayLogItem uses that flag to drop the connector line under
 * the last badge and add a small trailing gap instead.
 */
package com.fendalix.feature.today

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
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.rounded.WaterDrop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixEmptyState
import com.fendalix.core.ui.components.NeomorphicSurface
import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.WaterLog
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.util.UnitConverter
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Today's drinks as a vertical timeline. Each entry has a water-drop badge on the
 * left, connected to the next entry by a thin vertical line.
 *
 * Implemented with a Column rather than [androidx.compose.foundation.lazy.LazyColumn].
 */
@Composable
fun TodayTimeline(
    logs: List<WaterLog>,
    preferredWaterUnit: WaterUnit,
    gender: GenderPreference,
    onDeleteLog: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list short-circuits here: the empty state receives the caller's modifier directly,
    // and no surface or header is drawn.
    if (logs.isEmpty()) {
        FendaLixEmptyState(
            title = "Your day starts here",
            subtitle = "Log your first drink above when you're ready.",
            modifier = modifier,
        )
        // Without this return, the surface and header below would also be composed beneath the
        // empty state.
        return
    }
    NeomorphicSurface(
        modifier = modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FendaLixTheme.spacing.m),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Today's Drinks",
                style = FendaLixTheme.typography.titleMedium,
                color = FendaLixTheme.colors.textPrimary,
            )
            Spacer(Modifier.height(FendaLixTheme.spacing.m))
            // Rows appear in list order with no sorting here. Because isLast compares against
            // lastIndex, a single-entry list marks its only item as last, so it gets no connector.
            logs.forEachIndexed { index, log ->
                TodayLogItem(
                    log = log,
                    unit = preferredWaterUnit,
                    onDelete = { onDeleteLog(log.id) },
                    isLast = index == logs.lastIndex,
                )
            }
        }
    }
}

@Composable
private fun TodayLogItem(
    log: WaterLog,
    unit: WaterUnit,
    onDelete: () -> Unit,
    isLast: Boolean,
    modifier: Modifier = Modifier,
) {
    // Remembered without keys, so the formatter and its zone are fixed for as long as this item
    // stays in composition. The zone is required because an Instant carries none. For example, a
    // log at 14:05 local time formats as "2:05 PM".
    val formatter = remember { DateTimeFormatter.ofPattern("h:mm a", Locale.US).withZone(ZoneId.systemDefault()) }
    // Keyed on the timestamp, so the time string is reformatted only when the log's time changes,
    // not on every recomposition.
    val timeString = remember(log.timestamp) {
        formatter.format(Instant.ofEpochMilli(log.timestamp))
    }
    // The accent is read once and reused for the badge tint and the faint tinted badge and
    // connector backgrounds.
    val accent = FendaLixTheme.colors.primary

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // Timeline rail.
        Column(
            modifier = Modifier.width(34.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Water-drop badge.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .background(
                        color = accent.copy(alpha = 0.2f),
                        shape = FendaLixTheme.shapes.small,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Rounded.WaterDrop,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = accent,
                )
            }
            // Vertical connector line.
            if (!isLast) {
                // This 32dp line makes the rail taller than the 34dp content row, so it also sets
                // the vertical gap between consecutive entries.
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .height(32.dp)
                        .background(
                            color = accent.copy(alpha = 0.10f),
                        ),
                )
            }
        }

        // Separates the fixed-width rail from the text row. The spacing token is shared with the
        // amount-to-delete gap below.
        Spacer(Modifier.width(FendaLixTheme.spacing.m))

        // Time, amount and delete action.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(34.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the time take all leftover width, pushing the amount and delete
            // button to the row's end.
            Text(
                text = timeString,
                style = FendaLixTheme.typography.bodyLarge,
                color = FendaLixTheme.colors.textPrimary,
                modifier = Modifier.weight(1f),
            )
            // The amount is stored in millilitres and converted to the preferred unit only for
            // display.
            Text(
                text = UnitConverter.formatWaterAmount(log.amountMl, unit),
                style = FendaLixTheme.typography.titleMedium,
                color = FendaLixTheme.colors.primary,
            )
            Spacer(Modifier.width(FendaLixTheme.spacing.m))
            // Tapping calls onDelete immediately, which forwards this log's id to onDeleteLog; no
            // confirmation happens here.
            IconButton(onClick = onDelete, modifier = Modifier.size(28.dp)) {
                Icon(
                    imageVector = Icons.Filled.Delete,
                    contentDescription = "Delete",
                    modifier = Modifier.size(16.dp),
                    tint = FendaLixTheme.colors.primary,
                )
            }
        }
    }
    // Spacer after last item.
    if (isLast) {
        // Only the final entry gets this gap, because every earlier entry is already followed by
        // its connector line.
        Spacer(Modifier.height(FendaLixTheme.spacing.xs))
    }
}
