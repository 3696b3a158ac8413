package com.fendalix.feature.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Each icon lambda is built once and reused by the bottom sheet, so no new lambda is allocated on
 * recomposition. The integer passed to composableLambdaInstance is that lambda's key for the
 * Compose runtime, so each must stay distinct.
 */
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
internal object `ComposableSingletons$PlanCustomizationBottomSheetKt` {
    /**
     * lambda_1 and lambda_2 make up the target stepper. Their contentDescription strings tell the
     * two buttons apart for accessibility services.
     */
    internal val lambda_1 = composableLambdaInstance(
        1251605150,
        false,
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Remove,
                contentDescription = "Decrease target",
                tint = FendaLixTheme.colors.textPrimary,
            )
        },
    ) as (Composer, Int) -> Unit

    internal val lambda_2 = composableLambdaInstance(
        378690325,
        false,
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Add,
                contentDescription = "Increase target",
                tint = FendaLixTheme.colors.textPrimary,
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * lambda_3 and lambda_4 repeat the Remove/Add pair for the drinks stepper, with their own
     * labels.
     */
    internal val lambda_3 = composableLambdaInstance(
        -720400313,
        false,
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Remove,
                contentDescription = "Decrease drinks",
                tint = FendaLixTheme.colors.textPrimary,
            )
        },
    ) as (Composer, Int) -> Unit

    internal val lambda_4 = composableLambdaInstance(
        -2072924418,
        false,
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Add,
                contentDescription = "Increase drinks",
                tint = FendaLixTheme.colors.textPrimary,
            )
        },
    ) as (Composer, Int) -> Unit
}
