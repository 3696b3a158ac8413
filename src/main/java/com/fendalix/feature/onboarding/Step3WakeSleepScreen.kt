/*
 * Onboarding screen that asks for the wake time first and then the bedtime. A local tab value
 * decides which phase is shown: the illustration, the clock panel and the button label all follow
 * it. The wake and sleep times arrive as parameters, and picker changes go straight back out
 * through the two callbacks, so the caller owns the times and the active-hours figure. The bottom
 * button first moves from the wake tab to the sleep tab, and only a press on the sleep tab calls
 * onContinue.
 */
package com.fendalix.feature.onboarding

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSurface
import com.fendalix.core.ui.components.FendaLixTimeScale
import com.fendalix.core.ui.components.MorningEnvironmentScene
import com.fendalix.core.ui.components.NightEnvironmentScene
import com.fendalix.domain.model.GenderPreference

import java.time.LocalTime
import java.util.Locale

/**
 * The shown wake and sleep times only change when the caller passes new values back after a
 * callback. continueEnabled is only checked on the sleep tab.
 */
@Composable
fun Step3WakeSleepScreen(
    gender: GenderPreference,
    wakeTime: LocalTime,
    sleepTime: LocalTime,
    activeHours: Float,
    onWakeTimeChanged: (Int, Int) -> Unit,
    onSleepTimeChanged: (Int, Int) -> Unit,
    onContinue: () -> Unit,
    continueEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Tabs: wake first, then sleep
    var activeTab by remember { mutableStateOf(TimeTab.WAKE) }
 
    // Format w/s times readable
    val formattedWake = String.format(Locale.US, "%d:%02d %s", 
        if (wakeTime.hour == 0) 12 else if (wakeTime.hour > 12) wakeTime.hour - 12 else wakeTime.hour, 
        wakeTime.minute, 
        if (wakeTime.hour < 12) "AM" else "PM")
        
    // Converts the hour to 12-hour form. Hour 0 becomes 12 AM, and hour 12 stays 12 and reads PM
    // because it is neither above 12 nor below 12. For example, 23:45 gives "11:45 PM" and 0:05
    // gives "12:05 AM". Locale.US keeps the digits and the AM/PM layout fixed whatever the device
    // locale is.
    val formattedSleep = String.format(Locale.US, "%d:%02d %s", 
        if (sleepTime.hour == 0) 12 else if (sleepTime.hour > 12) sleepTime.hour - 12 else sleepTime.hour, 
        sleepTime.minute, 
        if (sleepTime.hour < 12) "AM" else "PM")
 
    // SpaceBetween keeps the header at the top and the button at the bottom, with the
    // illustration, the clock and the summary centred in the space left between them.
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = FendaLixTheme.spacing.screenPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier.padding(top = FendaLixTheme.spacing.s),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Your daily rhythm",
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(FendaLixTheme.spacing.xs))
            Text(
                text = "To time your reminders during your active day.",
                style = FendaLixTheme.typography.bodyMedium,
                color = FendaLixTheme.colors.textSecondary,
                textAlign = TextAlign.Center
            )
        }
 
        // Environment illustration based on tab
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The box is 130dp, with bottom padding taken from inside that size. The 120dp scene
            // is centred in the remaining area, so switching scenes does not shift the layout.
            Box(
                modifier = Modifier.size(130.dp).padding(bottom = FendaLixTheme.spacing.xs),
                contentAlignment = Alignment.Center
            ) {
                // WAKE shows the morning scene and SLEEP the night scene.
                Crossfade(
                    targetState = activeTab,
                    label = "EnvironmentCrossfade"
                ) { tab ->
                    when (tab) {
                        TimeTab.WAKE -> {
                            MorningEnvironmentScene(sceneSize = 120.dp)
                        }

                        TimeTab.SLEEP -> {
                            NightEnvironmentScene(sceneSize = 120.dp)
                        }
                    }
                }
            }
 
            // Clock panel
            FendaLixSurface(
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(
                    verticalArrangement = Arrangement.Top, 
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only one time scale is in the composition at a time. Switching tabs replaces
                    // the wake scale with the sleep scale rather than showing both.
                    when (activeTab) {
                        TimeTab.WAKE -> {
                            Text(
                                text = "Wake-up Time: $formattedWake",
                                style = FendaLixTheme.typography.titleMedium,
                                color = FendaLixTheme.colors.textPrimary
                            )
                            Spacer(Modifier.height(FendaLixTheme.spacing.xs))
                            // Both scales use the same step and label settings. Keep them matched
                            // if either one changes, so the two phases behave alike.
                            FendaLixTimeScale(
                                hour = wakeTime.hour,
                                minute = wakeTime.minute,
                                onTimeChanged = onWakeTimeChanged,
                                minuteStep = 15,
                                hourLabelInterval = 3
                            )
                        }
                        TimeTab.SLEEP -> {
                            Text(
                                text = "Bedtime: $formattedSleep",
                                style = FendaLixTheme.typography.titleMedium,
                                color = FendaLixTheme.colors.textPrimary
                            )
                            Spacer(Modifier.height(FendaLixTheme.spacing.xs))
                            FendaLixTimeScale(
                                hour = sleepTime.hour,
                                minute = sleepTime.minute,
                                onTimeChanged = onSleepTimeChanged,
                                minuteStep = 15,
                                hourLabelInterval = 3
                            )
                        }
                    }
                }
            }
            
            Spacer(Modifier.height(FendaLixTheme.spacing.s))
            
            // Both parts are truncated, not rounded. For example, 16.75 gives 16h and (0.75 × 60)
            // = 45m, so the text reads "16h 45m".
            val activeHoursInt = activeHours.toInt()
            val activeMins = ((activeHours - activeHoursInt) * 60).toInt()
            Text(
                text = "Active window: ${activeHoursInt}h ${activeMins}m awake",
                style = FendaLixTheme.typography.labelMedium,
                color = FendaLixTheme.colors.primary
            )
        }
 
        // Button at the bottom (changes based on state!)
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = FendaLixTheme.spacing.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // On the wake tab the button is always enabled and only advances to the sleep tab. On
            // the sleep tab it is enabled only while continueEnabled is true.
            FendaLixPrimaryButton(
                text = if (activeTab == TimeTab.WAKE) "Continue" else "Create my plan",
                onClick = { 
                    if (activeTab == TimeTab.WAKE) {
                        // activeTab is held with plain remember, so it goes back to WAKE whenever
                        // this composable leaves and re-enters the composition.
                        activeTab = TimeTab.SLEEP 
                    } else {
                        // This is the only path to onContinue, and it is reachable only after the
                        // user has passed through the wake tab.
                        onContinue()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = activeTab == TimeTab.WAKE || continueEnabled
            )
        }
        
    }
}
