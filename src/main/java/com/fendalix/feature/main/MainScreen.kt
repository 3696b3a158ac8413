/*
 * Hosts the app's main tab area: a Scaffold whose bottom bar selects one of four feature screens
 * and whose body cross-fades to the chosen one. The selected tab is the only state here; it lives
 * in MainScreen and flows down to the bar as a value, and the bar reports taps back through
 * onSelect. The same two repository instances are handed to every screen that needs them, so all
 * tabs read and write shared data. Only SettingsScreen receives onResetOnboarding.
 */
package com.fendalix.feature.main

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.feature.history.HistoryScreen
import com.fendalix.feature.plan.PlanScreen
import com.fendalix.feature.settings.SettingsScreen
import com.fendalix.feature.today.TodayScreen
import com.fendalix.navigation.BottomNavTab

/** Main frame: bottom navigation over [TodayScreen], [HistoryScreen], [PlanScreen] and [SettingsScreen]. */
@Composable
fun MainScreen(
    waterLogRepository: WaterLogRepository,
    preferencesRepository: UserPreferencesRepository,
    onResetOnboarding: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the chosen tab across configuration changes such as rotation, so the
    // user is not sent back to Today; a fresh launch starts on Today.
    var selectedTab by rememberSaveable { mutableStateOf(BottomNavTab.Today) }

    // Scaffold measures the bottom bar and passes its height in the content padding, which the Box
    // applies so screen content is not hidden under the floating bar.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        bottomBar = {
            FendaLixBottomNavigationBar(
                selected = selectedTab,
                onSelect = { selectedTab = it },
            )
        },
        containerColor = FendaLixTheme.colors.background,
    ) { padding ->
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(padding),
        ) {
            // Cross-fade between tabs
            Crossfade(
                targetState = selectedTab,
                label = "TabCrossfade",
            ) { tab ->
                when (tab) {
                    // During a cross-fade both the old and new screens are composed at once, so a
                    // screen may briefly run alongside another that shares the same repositories.
                    BottomNavTab.Today ->
                        TodayScreen(
                            waterLogRepository = waterLogRepository,
                            preferencesRepository = preferencesRepository,
                        )

                    // History receives the same repositories as Today, so entries logged on Today
                    // are read from the same source here.
                    BottomNavTab.History ->
                        HistoryScreen(
                            waterLogRepository = waterLogRepository,
                            preferencesRepository = preferencesRepository,
                        )

                    // Plan is the only tab that gets no WaterLogRepository and works from
                    // preferences alone.
                    BottomNavTab.Plan ->
                        PlanScreen(
                            preferencesRepository = preferencesRepository,
                        )

                    // onResetOnboarding is passed through untouched; MainScreen itself never calls
                    // it.
                    BottomNavTab.Settings ->
                        SettingsScreen(
                            preferencesRepository = preferencesRepository,
                            waterLogRepository = waterLogRepository,
                            onResetOnboarding = onResetOnboarding,
                        )
                }
            }
        }
    }
}

/** Bottom navigation bar: a rounded panel; the selected tab gets a pill background and a text label. */
@Composable
private fun FendaLixBottomNavigationBar(
    selected: BottomNavTab,
    onSelect: (BottomNavTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // One shape object is shared by shadow and clip so the shadow outline and the clipped surface
    // match exactly.
    val shape = RoundedCornerShape(24.dp)
    // navigationBarsPadding lifts the bar above the system navigation bar, and the extra 16/8 dp
    // inset leaves a gap around it so the panel appears to float.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // Bottom navigation bar container
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 8.dp,
                        shape = shape,
                        ambientColor = FendaLixTheme.colors.neomorphShadow,
                        spotColor = FendaLixTheme.colors.neomorphShadow,
                    ).clip(shape)
                    .background(FendaLixTheme.colors.surface)
                    .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tabs are drawn in the order of BottomNavTab.items, and SpaceEvenly spreads them
            // across the panel's width.
            BottomNavTab.items.forEach { tab ->
                val isSelected = tab == selected
                // One interaction source per tab position, remembered so it survives
                // recomposition. It is passed to clickable with indication = null, so no ripple is
                // drawn and only the animated colours show the selection.
                val interactionSource = remember { MutableInteractionSource() }
                // When selection moves, say from Today to History, History's background animates
                // from transparent to primarySubtle while Today's animates back to transparent.
                val backgroundColor by animateColorAsState(
                    targetValue = if (isSelected) FendaLixTheme.colors.primarySubtle else Color.Transparent,
                    label = "tabBg",
                )
                // Unselected icons fade to textTertiary, and the selected icon takes primaryDark.
                val contentColor by animateColorAsState(
                    targetValue = if (isSelected) FendaLixTheme.colors.primaryDark else FendaLixTheme.colors.textTertiary,
                    label = "tabIcon",
                )
                // Uses the same targets as contentColor, but it has its own animation state.
                val labelColor by animateColorAsState(
                    targetValue = if (isSelected) FendaLixTheme.colors.primaryDark else FendaLixTheme.colors.textTertiary,
                    label = "tabText",
                )
                // clickable sits before padding, so the padded area of the pill also takes taps.
                // Selected tabs get 16 dp of horizontal padding instead of 12, which widens the
                // pill around the label.
                Row(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(backgroundColor)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                role = Role.Tab,
                                onClick = { onSelect(tab) },
                            ).padding(
                                horizontal = if (isSelected) 16.dp else 12.dp,
                                vertical = 10.dp,
                            ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // contentDescription is always the title, so screen readers can name
                    // unselected tabs even though their text label is hidden.
                    Icon(
                        imageVector = tab.icon,
                        contentDescription = tab.title,
                        modifier = Modifier.size(22.dp),
                        tint = contentColor,
                    )
                    // Only the selected tab shows a label, so the pill grows when a tab becomes
                    // selected and shrinks back when it loses selection.
                    if (isSelected) {
                        // The spacer exists only together with the label, so unselected tabs stay
                        // icon-only without any trailing gap.
                        Spacer(Modifier.width(6.dp))
                        // The label colour comes from labelColor, which follows the same fade as
                        // the icon tint.
                        Text(
                            text = tab.title,
                            color = labelColor,
                            style = FendaLixTheme.typography.labelMedium,
                        )
                    }
                }
            }
        }
    }
}
