/*
 * Five button styles built on Material3 buttons and NeomorphicSurface, each taking its colours,
 * shapes and text style from FendaLixTheme. The pill buttons set a minimum height, the icon button
 * a fixed square, and the soft button lets the caller's modifier set its width.
 */
package com.fendalix.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.fendalix.core.designsystem.FendaLixTheme

/**
 * Filled pill button for a screen's main action. Disabled, it turns to the divider colour.
 */
@Composable
fun FendaLixPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The minimum height is 8 dp above the touch-target minimum; defaultMinSize still lets a
    // caller make the button taller.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = FendaLixTheme.spacing.touchTargetMin + 8.dp),
        enabled = enabled,
        shape = FendaLixTheme.shapes.pill,
        colors = ButtonDefaults.buttonColors(
            containerColor = FendaLixTheme.colors.primaryDark,
            contentColor = FendaLixTheme.colors.onPrimary,
            disabledContainerColor = FendaLixTheme.colors.divider,
            disabledContentColor = FendaLixTheme.colors.textTertiary,
        ),
    ) {
        Text(text = text, style = FendaLixTheme.typography.labelLarge)
    }
}

/**
 * Outlined pill button for the alternative action beside a primary one.
 */
@Composable
fun FendaLixSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The 1 dp border always uses the border colour, whether or not the button is enabled; only
    // the text colour changes when disabled.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = FendaLixTheme.spacing.touchTargetMin + 8.dp),
        enabled = enabled,
        shape = FendaLixTheme.shapes.pill,
        border = BorderStroke(1.dp, FendaLixTheme.colors.border),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = FendaLixTheme.colors.surface,
            contentColor = FendaLixTheme.colors.textPrimary,
            disabledContentColor = FendaLixTheme.colors.textTertiary,
        ),
    ) {
        Text(text = text, style = FendaLixTheme.typography.labelLarge)
    }
}

/**
 * Borderless button in the primary colour, for light actions such as Undo.
 */
@Composable
fun FendaLixTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the content colour is overridden; shape, padding and the disabled look stay at the
    // TextButton defaults.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(contentColor = FendaLixTheme.colors.primaryDark),
    ) {
        Text(text = text, style = FendaLixTheme.typography.labelLarge)
    }
}

/**
 * Round raised button that holds one icon, at the minimum touch-target size.
 */
@Composable
fun FendaLixIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // The surface is sized to a touchTargetMin square, and a pill shape on a square gives a
    // circle; zero padding lets the IconButton fill the whole surface.
    NeomorphicSurface(
        modifier = modifier.size(FendaLixTheme.spacing.touchTargetMin),
        shape = FendaLixTheme.shapes.pill,
        padding = 0.dp,
    ) {
        // The icon's tint sets its colour directly, in place of the content colour that IconButton
        // would otherwise provide.
        IconButton(onClick = onClick) {
            Icon(
                imageVector = imageVector,
                contentDescription = contentDescription,
                tint = FendaLixTheme.colors.primaryDark,
            )
        }
    }
}

/**
 * Raised soft button with a text label, used for the quick-add amounts.
 */
@Composable
fun FendaLixNeumorphicButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes to the surface, so its width decides the button's width; the
    // inner TextButton fills that width.
    NeomorphicSurface(
        modifier = modifier,
        shape = FendaLixTheme.shapes.medium,
        padding = 0.dp,
    ) {
        // The TextButton uses the same medium shape as the surface, so its pressed ripple keeps to
        // the surface's corners.
        TextButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = FendaLixTheme.spacing.touchTargetMin),
            shape = FendaLixTheme.shapes.medium,
            colors = ButtonDefaults.textButtonColors(contentColor = FendaLixTheme.colors.primaryDark),
        ) {
            Text(text = text, style = FendaLixTheme.typography.labelLarge)
        }
    }
}
