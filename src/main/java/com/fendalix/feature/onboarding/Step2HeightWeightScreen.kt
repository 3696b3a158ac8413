/*
 * Shows one onboarding step where the user sets height and then weight in a single panel that
 * shows one metric at a time. The caller owns every value. Height in cm, weight in kg and both
 * unit choices come in as parameters, and every ruler move, unit switch or continue goes back out
 * through a callback. The screen itself keeps only which metric is showing. The large label uses
 * the chosen unit through UnitConverter, while each ruler always works in whole cm or kg, and the
 * Continue button first moves from height to weight before it calls onContinue.
 */
package com.fendalix.feature.onboarding

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.CharacterPose
import com.fendalix.core.ui.components.FendaLixCharacter
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixSegmentedSelector
import com.fendalix.core.ui.components.FendaLixSurface
import com.fendalix.core.ui.components.FendaLixVerticalScale
import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.WeightUnit
import com.fendalix.domain.util.UnitConverter

import kotlin.math.roundToInt

/**
 * Apart from activeTab this composable holds no state. A ruler move only reaches the screen after
 * the caller stores it and passes it back in. For example, scrolling to 172 calls
 * onHeightChanged(172f), and the label only reads 172 cm once the caller recomposes with heightCm
 * = 172f.
 */
@Composable
fun Step2HeightWeightScreen(
    gender: GenderPreference,
    heightCm: Float,
    weightKg: Float,
    heightUnit: HeightUnit,
    weightUnit: WeightUnit,
    onHeightChanged: (Float) -> Unit,
    onWeightChanged: (Float) -> Unit,
    onHeightUnitChanged: (HeightUnit) -> Unit,
    onWeightUnitChanged: (WeightUnit) -> Unit,
    onContinue: () -> Unit,
    continueEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // remember keeps the tab across recompositions but not across configuration changes. The
    // screen starts on HEIGHT each time it enters composition.
    var activeTab by remember { mutableStateOf(MetricTab.HEIGHT) }

    // SpaceBetween puts the heading block at the top and pushes the character, panel and footer
    // group to the bottom, because the footer is nested inside that second column.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = FendaLixTheme.spacing.screenPadding),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Step Text
        Column(
            modifier = Modifier.padding(top = FendaLixTheme.spacing.s),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Your measurements",
                style = FendaLixTheme.typography.titleLarge,
                color = FendaLixTheme.colors.textPrimary,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(FendaLixTheme.spacing.xs))
            Text(
                text = "To personalize your baseline hydration.",
                style = FendaLixTheme.typography.bodyMedium,
                color = FendaLixTheme.colors.textSecondary,
                textAlign = TextAlign.Center
            )
        }

        // Character & Selection Panel
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Character showcase area
            Box(
                modifier = Modifier.padding(bottom = FendaLixTheme.spacing.xs),
                contentAlignment = Alignment.Center
            ) {
                // The character size is fixed at 100.dp and does not change with the tab or the
                // entered values.
                FendaLixCharacter(
                    pose = CharacterPose.Happy,
                    size = 100.dp
                )
            }

            // Metric panel with unit selectors
            FendaLixSurface(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The lambda branches on the tab it receives, not on activeTab. During the fade
                // both the outgoing and the incoming metric are drawn, each with its own content.
                Crossfade(targetState = activeTab, label = "MetricCrossfade") { tab ->
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        when (tab) {
                            MetricTab.HEIGHT -> {
                                // Current height display
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The unit affects only this label and the selector. heightCm
                                    // itself stays in centimetres whichever unit is chosen.
                                    Text(
                                        text = UnitConverter.formatHeight(heightCm, heightUnit),
                                        style = FendaLixTheme.typography.displayMetric.copy(fontSize = 28.sp),
                                        color = FendaLixTheme.colors.textPrimary
                                    )

                                    // Selector segmented button
                                    FendaLixSegmentedSelector(
                                        options = listOf(HeightUnit.CM, HeightUnit.FEET_INCHES),
                                        selectedOption = heightUnit,
                                        onOptionSelected = onHeightUnitChanged,
                                        modifier = Modifier.fillMaxWidth(0.45f),
                                        optionLabel = { it.symbol }
                                    )
                                }

                                // The ruler below always runs over 100..230 in cm with a cm
                                // suffix, even when feet and inches are selected. It gets the
                                // rounded value, so 172.6f shows as 173. Each change is sent back
                                // as a whole number converted to Float, so any fractional height
                                // is replaced on the first scroll.
                                Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

                                // Vertical tick ruler scale in cm internally
                                FendaLixVerticalScale(
                                    range = 100..230, // cm
                                    selectedValue = heightCm.roundToInt(),
                                    onValueChanged = { onHeightChanged(it.toFloat()) },
                                    unitSuffix = HeightUnit.CM.symbol,
                                    majorTickInterval = 5
                                )
                            }

                            MetricTab.WEIGHT -> {
                                // Current weight display
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // As on the height tab, switching between kg and lb only
                                    // changes this label. weightKg stays in kilograms.
                                    Text(
                                        text = UnitConverter.formatWeight(weightKg, weightUnit),
                                        style = FendaLixTheme.typography.displayMetric.copy(fontSize = 28.sp),
                                        color = FendaLixTheme.colors.textPrimary
                                    )

                                    // Selector segmented button
                                    FendaLixSegmentedSelector(
                                        options = listOf(WeightUnit.KG, WeightUnit.LB),
                                        selectedOption = weightUnit,
                                        onOptionSelected = onWeightUnitChanged,
                                        modifier = Modifier.fillMaxWidth(0.45f),
                                        optionLabel = { it.symbol }
                                    )
                                }

                                // The ruler below spans 35..180 kg with a kg suffix whatever
                                // weightUnit is. 70.4f rounds to 70, and each scroll sends back a
                                // whole-kilogram Float through onWeightChanged.
                                Spacer(modifier = Modifier.height(FendaLixTheme.spacing.m))

                                // Vertical tick ruler scale in kg internally
                                FendaLixVerticalScale(
                                    range = 35..180, // kg
                                    selectedValue = weightKg.roundToInt(),
                                    onValueChanged = { onWeightChanged(it.toFloat()) },
                                    unitSuffix = WeightUnit.KG.symbol,
                                    majorTickInterval = 5
                                )
                            }
                        }
                    }
                }
            }

            // Bottom Footer
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = FendaLixTheme.spacing.screenPadding),
                horizontalAlignment = Alignment.Start
            ) {
                // This is recomputed on every recomposition from the current tab. continueEnabled
                // does not block leaving the height tab; it only decides whether the final press
                // on the weight tab is possible.
                val isPrimaryActionEnabled = when (activeTab) {
                    // The height step can always move on, because the height ruler only ever emits
                    // values inside its own range.
                    MetricTab.HEIGHT -> true
                    // The caller decides when both values are acceptable. If this is false, the
                    // button stays disabled on the weight tab and onContinue cannot fire.
                    MetricTab.WEIGHT -> continueEnabled
                }

                // onClick reads activeTab at the moment of the press, not when the lambda was
                // built, so the same button drives both steps.
                FendaLixPrimaryButton(
                    text = "Continue",
                    onClick = {
                        // First press moves from height to weight, second press continues
                        if (activeTab == MetricTab.HEIGHT) {
                            // Changing the tab starts the Crossfade and re-evaluates
                            // isPrimaryActionEnabled. The same button may turn disabled here if
                            // continueEnabled is false.
                            activeTab = MetricTab.WEIGHT
                        } else {
                            // Nothing in this function sets activeTab back to HEIGHT. Once the
                            // weight tab is showing, every further press goes to onContinue.
                            onContinue()
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = isPrimaryActionEnabled
                )
            }
        }
    }
}
