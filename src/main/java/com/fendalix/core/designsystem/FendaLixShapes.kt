/*
 * Bundles the UI's corner shapes into one data class whose defaults step from 14 to 32 dp, plus a
 * fully round pill shape and a bottom sheet shape.
 */
package com.fendalix.core.designsystem

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

data class FendaLixShapes(
    val small: Shape = RoundedCornerShape(14.dp),
    val medium: Shape = RoundedCornerShape(20.dp),
    val large: Shape = RoundedCornerShape(24.dp),
    val hero: Shape = RoundedCornerShape(32.dp),
    val pill: Shape = CircleShape,
    val bottomSheet: Shape = RoundedCornerShape(
        topStart = 28.dp,
        topEnd = 28.dp,
        bottomStart = 0.dp,
        bottomEnd = 0.dp,
    ),
)
