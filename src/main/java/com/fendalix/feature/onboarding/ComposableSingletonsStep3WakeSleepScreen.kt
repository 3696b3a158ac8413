package com.fendalix.feature.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp

import com.fendalix.core.ui.components.MorningEnvironmentScene
import com.fendalix.core.ui.components.NightEnvironmentScene

@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
internal object `ComposableSingletons$Step3WakeSleepScreenKt` {
    /**
     * Takes the selected TimeTab and draws the matching scene: WAKE shows the morning scene and
     * SLEEP the night scene.
     */
    internal val lambda_1 = composableLambdaInstance(
        1606202062,
        false,
        @Composable { tab: TimeTab ->
            when (tab) {
                TimeTab.WAKE -> {
                    // Both scenes use 120.dp, so each tab draws at the same size.
                    MorningEnvironmentScene(size = 120.dp)
                }

                TimeTab.SLEEP -> {
                    NightEnvironmentScene(size = 120.dp)
                }
            }
        },
    ) as (TimeTab, Composer, Int) -> Unit
}
