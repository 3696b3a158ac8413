/*
 * Lets the user edit gender, height, weight, display units and wake and sleep times in a bottom
 * sheet, then hands back the edited profile together with a hydration plan preview.
 * ProfileEditorBottomSheet holds each editable field as local Compose state seeded from
 * currentProfile. It passes values and setter lambdas down to the two private stateless sections,
 * so all edits flow back up into that state. Nothing leaves the sheet until "Review Changes"
 * copies the state onto currentProfile, runs HydrationEngine.generatePlan and calls onSaveProfile,
 * while Cancel and dismissal go to onDismiss and drop the edits. formatClockTime turns the chosen
 * times into the 12-hour labels shown above each time scale.
 */
package com.fendalix.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixBottomSheet
import com.fendalix.core.ui.components.FendaLixCharacterCard
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSecondaryButton
import com.fendalix.core.ui.components.FendaLixSegmentedSelector
import com.fendalix.core.ui.components.FendaLixSurface
import com.fendalix.core.ui.components.FendaLixTimeScale
import com.fendalix.core.ui.components.FendaLixVerticalScale
import com.fendalix.domain.engine.HydrationEngine
import com.fendalix.domain.engine.HydrationPlanResult
import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.model.WeightUnit
import com.fendalix.domain.util.UnitConverter
import java.time.LocalTime
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The sheet reports back only through its two callbacks: onSaveProfile receives the draft profile
 * and an optional plan, and onDismiss is called for both Cancel and sheet dismissal.
 */
@Composable
fun ProfileEditorBottomSheet(
    currentProfile: UserProfile,
    onSaveProfile: (updatedProfile: UserProfile, generatedPlan: HydrationPlan?) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each state holder is remembered without keys, so it is seeded from currentProfile only on
    // first composition; a different currentProfile passed while the sheet stays open does not
    // reset the user's edits. Height and weight are always held in centimetres and kilograms, and
    // the preferred unit fields change only how the values are labelled.
    var selectedGender by remember { mutableStateOf(currentProfile.gender) }
    var heightCm by remember { mutableFloatStateOf(currentProfile.heightCm) }
    var weightKg by remember { mutableFloatStateOf(currentProfile.weightKg) }
    var preferredHeightUnit by remember { mutableStateOf(currentProfile.preferredHeightUnit) }
    var preferredWeightUnit by remember { mutableStateOf(currentProfile.preferredWeightUnit) }
    var wakeTime by remember { mutableStateOf(currentProfile.wakeTime) }
    var sleepTime by remember { mutableStateOf(currentProfile.sleepTime) }

    // Dismissing the sheet and pressing Cancel share onDismiss, so both discard every edit made
    // here without building a draft.
    FendaLixBottomSheet(
        onDismiss = onDismiss,
        modifier = modifier
    ) {
        // The content scrolls vertically when it is taller than the sheet, so the footer buttons
        // below the time scales stay reachable.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Edit Profile",
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

            // Gender section
            Text(
                text = "CHARACTER",
                style = FendaLixTheme.typography.labelSmall,
                color = FendaLixTheme.colors.textSecondary,
                modifier = Modifier.align(Alignment.Start)
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.s))
            // The three cards get equal width through weight(1f). Only one can be selected,
            // because each compares against the single selectedGender and its onSelect overwrites
            // that value.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.m),
                verticalAlignment = Alignment.Top
            ) {
                FendaLixCharacterCard(
                    gender = GenderPreference.MALE,
                    isSelected = selectedGender == GenderPreference.MALE,
                    onSelect = { selectedGender = GenderPreference.MALE },
                    modifier = Modifier.weight(1f)
                )
                FendaLixCharacterCard(
                    gender = GenderPreference.FEMALE,
                    isSelected = selectedGender == GenderPreference.FEMALE,
                    onSelect = { selectedGender = GenderPreference.FEMALE },
                    modifier = Modifier.weight(1f)
                )
                FendaLixCharacterCard(
                    gender = GenderPreference.PREFER_NOT_TO_SAY,
                    isSelected = selectedGender == GenderPreference.PREFER_NOT_TO_SAY,
                    onSelect = { selectedGender = GenderPreference.PREFER_NOT_TO_SAY },
                    modifier = Modifier.weight(1f)
                )
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            // Body Details section
            Text(
                text = "BODY DETAILS",
                style = FendaLixTheme.typography.labelSmall,
                color = FendaLixTheme.colors.textSecondary,
                modifier = Modifier.align(Alignment.Start)
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.s))
            FendaLixSurface(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = FendaLixTheme.spacing.m
            ) {
                // Hoisted state: the section only displays what it is given and reports changes
                // through the lambdas, which write into the sheet's remembered state that Review
                // Changes later copies.
                ProfileBodyDetailsContent(
                    heightCm = heightCm,
                    onHeightCmChange = { heightCm = it },
                    preferredHeightUnit = preferredHeightUnit,
                    onHeightUnitChange = { preferredHeightUnit = it },
                    weightKg = weightKg,
                    onWeightKgChange = { weightKg = it },
                    preferredWeightUnit = preferredWeightUnit,
                    onWeightUnitChange = { preferredWeightUnit = it }
                )
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.l))

            // Wake and sleep times section
            Text(
                text = "WAKE & SLEEP TIMES",
                style = FendaLixTheme.typography.labelSmall,
                color = FendaLixTheme.colors.textSecondary,
                modifier = Modifier.align(Alignment.Start)
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.s))
            FendaLixSurface(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = FendaLixTheme.spacing.m
            ) {
                // Same hoisting pattern as the body section: each time change replaces wakeTime or
                // sleepTime here, which triggers recomposition with the new value.
                WakeSleepTimesContent(
                    wakeTime = wakeTime,
                    onWakeTimeChange = { wakeTime = it },
                    sleepTime = sleepTime,
                    onSleepTimeChange = { sleepTime = it }
                )
            }

            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xl))

            // Footer buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.m),
                verticalAlignment = Alignment.Top
            ) {
                FendaLixSecondaryButton(
                    text = "Cancel",
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f)
                )
                // The draft is built with copy, so any UserProfile field not edited in this sheet
                // passes through unchanged. The engine result is narrowed with as?, so any result
                // other than Success gives a null plan, and onSaveProfile is still called with the
                // draft; callers must accept a null plan.
                FendaLixPrimaryButton(
                    text = "Review Changes",
                    onClick = {
                        // Apply user changes onto a draft user profile
                        val updatedProfile = currentProfile.copy(
                            gender = selectedGender,
                            heightCm = heightCm,
                            weightKg = weightKg,
                            preferredHeightUnit = preferredHeightUnit,
                            preferredWeightUnit = preferredWeightUnit,
                            wakeTime = wakeTime,
                            sleepTime = sleepTime
                        )
                        
                        // Generate a preview plan for the updated profile; null if generation fails
                        val previewResult = HydrationEngine.generatePlan(updatedProfile)
                        val previewPlan = (previewResult as? HydrationPlanResult.Success)?.plan
                        
                        onSaveProfile(updatedProfile, previewPlan)
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Height and weight, each with its unit selector and a ruler in whole centimetres or kilograms,
 * the same ranges as onboarding step 2.
 */
@Composable
private fun ProfileBodyDetailsContent(
    heightCm: Float,
    onHeightCmChange: (Float) -> Unit,
    preferredHeightUnit: HeightUnit,
    onHeightUnitChange: (HeightUnit) -> Unit,
    weightKg: Float,
    onWeightKgChange: (Float) -> Unit,
    preferredWeightUnit: WeightUnit,
    onWeightUnitChange: (WeightUnit) -> Unit,
) {
    // Height block first, then weight, each as a row with the formatted value and a unit selector
    // above a ruler.
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label converts the stored centimetres into the preferred unit, while the ruler
            // below always works in centimetres, so switching units changes this text but not the
            // ruler or the stored value.
            Text(
                text = UnitConverter.formatHeight(heightCm, preferredHeightUnit),
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary
            )
            // The unit selector takes half the row width and labels each option with its symbol;
            // choosing a unit only updates preferredHeightUnit and leaves heightCm untouched.
            FendaLixSegmentedSelector(
                options = HeightUnit.entries,
                selectedOption = preferredHeightUnit,
                onOptionSelected = onHeightUnitChange,
                modifier = Modifier.fillMaxWidth(0.5f),
                optionLabel = { it.symbol }
            )
        }
        // The ruler works in whole centimetres from 100 to 230. The stored float is rounded for
        // display, so 172.6 cm shows at 173, and any drag replaces the stored value with a whole
        // number such as 173.0. A fractional height from the profile therefore survives only while
        // this ruler is not moved.
        FendaLixVerticalScale(
            range = 100..230,
            selectedValue = heightCm.roundToInt(),
            onValueChanged = { onHeightCmChange(it.toFloat()) },
            unitSuffix = HeightUnit.CM.symbol,
            majorTickInterval = 5
        )
        Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = UnitConverter.formatWeight(weightKg, preferredWeightUnit),
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary
            )
            // Mirrors the height selector: choosing a weight unit changes only preferredWeightUnit
            // and the label above, never weightKg.
            FendaLixSegmentedSelector(
                options = WeightUnit.entries,
                selectedOption = preferredWeightUnit,
                onOptionSelected = onWeightUnitChange,
                modifier = Modifier.fillMaxWidth(0.5f),
                optionLabel = { it.symbol }
            )
        }
        // The weight ruler spans 35 to 180 whole kilograms, with the same rounding as height: 70.4
        // kg shows at 70, and moving the ruler stores 70.0 or another whole number.
        FendaLixVerticalScale(
            range = 35..180,
            selectedValue = weightKg.roundToInt(),
            onValueChanged = { onWeightKgChange(it.toFloat()) },
            unitSuffix = WeightUnit.KG.symbol,
            majorTickInterval = 5
        )
    }
}

/**
 * Wake and sleep times, each on a 15-minute time scale.
 */
@Composable
private fun WakeSleepTimesContent(
    wakeTime: LocalTime,
    onWakeTimeChange: (LocalTime) -> Unit,
    sleepTime: LocalTime,
    onSleepTimeChange: (LocalTime) -> Unit,
) {
    // Wake-up comes first, then bedtime, each as a formatted label over its own time scale.
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "Wake-up: ${formatClockTime(wakeTime)}",
            style = FendaLixTheme.typography.titleMedium,
            color = FendaLixTheme.colors.textPrimary
        )
        // The scale steps in 15 minutes and labels every third hour. Its reported hour and minute
        // are turned into a LocalTime, and LocalTime.of throws unless the hour is 0 to 23 and the
        // minute is 0 to 59.
        FendaLixTimeScale(
            hour = wakeTime.hour,
            minute = wakeTime.minute,
            onTimeChanged = { hour, minute -> onWakeTimeChange(LocalTime.of(hour, minute)) },
            minuteStep = 15,
            hourLabelInterval = 3
        )
        Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))
        // The two times are edited independently, and nothing in this sheet enforces an order
        // between them; a bedtime such as 00:30 is earlier on the clock than a 07:00 wake-up.
        Text(
            text = "Bedtime: ${formatClockTime(sleepTime)}",
            style = FendaLixTheme.typography.titleMedium,
            color = FendaLixTheme.colors.textPrimary
        )
        // Same 15-minute scale as wake-up, writing into sleepTime through onSleepTimeChange.
        FendaLixTimeScale(
            hour = sleepTime.hour,
            minute = sleepTime.minute,
            onTimeChanged = { hour, minute -> onSleepTimeChange(LocalTime.of(hour, minute)) },
            minuteStep = 15,
            hourLabelInterval = 3
        )
    }
}

// 12-hour clock text, e.g. 22:15 gives "10:15 PM".
private fun formatClockTime(time: LocalTime): String = String.format(
    Locale.US, "%d:%02d %s",
    if (time.hour == 0) 12 else if (time.hour > 12) time.hour - 12 else time.hour,
    time.minute,
    if (time.hour < 12) "AM" else "PM"
)
