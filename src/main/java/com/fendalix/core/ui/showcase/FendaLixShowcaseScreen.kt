/*
 * Builds one vertically scrolling gallery that draws each shared UI component and theme token with
 * sample values, so a theme change can be checked by eye in one place. Every color, text style and
 * spacing value is read from FendaLixTheme while composing, so a new theme shows up the next time
 * this screen composes. The only local state is the progress value for the demo ring. The theme
 * toggle does nothing here except call onToggleTheme; with the default empty lambda the toggle has
 * no effect.
 */
package com.fendalix.core.ui.showcase

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.CharacterPose
import com.fendalix.core.ui.components.FendaLixBackground
import com.fendalix.core.ui.components.FendaLixCharacter
import com.fendalix.core.ui.components.FendaLixEmptyState
import com.fendalix.core.ui.components.FendaLixPrimaryButton
import com.fendalix.core.ui.components.FendaLixProgressRing
import com.fendalix.core.ui.components.FendaLixSecondaryButton
import com.fendalix.core.ui.components.FendaLixSoftLoader
import com.fendalix.core.ui.components.FendaLixTextButton
import com.fendalix.core.ui.components.NeomorphicSurface

/**
 * Renders every foundation component so the theme and the shared
 * components can be checked visually in one scrollable screen.
 */
@Composable
fun FendaLixShowcaseScreen(
    onToggleTheme: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // FendaLixBackground wraps the whole gallery, so every sample below is drawn on top of it.
    FendaLixBackground {
        // The caller's modifier comes first, then fillMaxSize gives the scroll a bounded viewport.
        // Padding is applied after verticalScroll, so the screen padding sits inside the scrolling
        // content and scrolls with it. sectionGap is placed between every direct child of this
        // Column, and these children include the headings and the samples.
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(FendaLixTheme.spacing.screenPadding),
            verticalArrangement = Arrangement.spacedBy(FendaLixTheme.spacing.sectionGap),
        ) {
            // Both the icon and the label branch on colors.isDark, so they always agree with the
            // theme in use when this composes.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = if (FendaLixTheme.colors.isDark) Icons.Rounded.DarkMode else Icons.Rounded.LightMode,
                    contentDescription = "Theme",
                    tint = FendaLixTheme.colors.textPrimary,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(Modifier.width(8.dp))
                // The label names the current mode, not the mode a tap would switch to.
                FendaLixTextButton(
                    text = if (FendaLixTheme.colors.isDark) "Dark Mode" else "Light Mode",
                    onClick = onToggleTheme,
                )
            }

            Text("Color System", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineMedium)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each name and color pair is destructured into one swatch column. The Row spaces
                // the four swatches 8dp apart and does not wrap them.
                listOf(
                    "Primary" to FendaLixTheme.colors.primary,
                    "Secondary" to FendaLixTheme.colors.secondary,
                    "Tertiary" to FendaLixTheme.colors.tertiary,
                    "Success" to FendaLixTheme.colors.success,
                ).forEach { (name, color) ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // drawCircle with no radius or center fills the 40dp canvas, with a radius
                        // of half its smaller side.
                        Canvas(Modifier.size(40.dp)) { drawCircle(color) }
                        Text(name, color = FendaLixTheme.colors.textSecondary, style = FendaLixTheme.typography.labelSmall)
                    }
                }
            }

            Text("Typography", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineMedium)
            Text("Display Hero: 1.8 L", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.displayHero)
            Text("Headline Large: Good morning", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineLarge)
            Text("Title Large: Section Title", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.titleLarge)
            Text("Body Large: Your daily hydration journey", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.bodyLarge)
            Text("Body Small: Helper text", color = FendaLixTheme.colors.textSecondary, style = FendaLixTheme.typography.bodySmall)
            Text("Label Small: Navigation", color = FendaLixTheme.colors.textTertiary, style = FendaLixTheme.typography.labelSmall)

            Text("Progress Ring", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineMedium)
            // The state lives inside the Column content, so it survives recomposition but not the
            // screen leaving composition. remember is not saveable, so it is also lost on a
            // configuration change. It starts at 0.72.
            var progress by remember { mutableFloatStateOf(0.72f) }
            // Only progress and percentText follow the state. The "1.8 L" and "of 2.5 L" texts
            // stay fixed whatever value is chosen. The percentage is truncated by toInt, so 0.25f
            // gives "25%". Modifier.align is the ColumnScope variant, which centers the ring in
            // the scrolling Column.
            FendaLixProgressRing(
                progress = progress,
                primaryText = "1.8 L",
                secondaryText = "of 2.5 L",
                percentText = "${(progress * 100).toInt()}%",
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            // Each button writes a preset into the progress state. That write recomposes the ring
            // and its percent label.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                FendaLixTextButton(text = "25%", onClick = { progress = 0.25f })
                FendaLixTextButton(text = "52%", onClick = { progress = 0.52f })
                FendaLixTextButton(text = "85%", onClick = { progress = 0.85f })
                FendaLixTextButton(text = "100%", onClick = { progress = 1f })
            }

            Text("Buttons", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineMedium)
            // The sample buttons get empty click handlers because they are only here to show how
            // each button style looks.
            FendaLixPrimaryButton(text = "Primary Button", onClick = {})
            FendaLixSecondaryButton(text = "Secondary Button", onClick = {})
            FendaLixTextButton(text = "Text Button", onClick = {})

            Text("Soft Loader", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineMedium)
            // The loader is centered with the same ColumnScope alignment as the ring.
            FendaLixSoftLoader(modifier = Modifier.align(Alignment.CenterHorizontally))

            Text("Neomorphic Surface", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineMedium)
            // NeomorphicSurface is stretched to full width, and the inner Text adds the theme's
            // cardPadding itself.
            NeomorphicSurface(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "Raised glass card with dual-color soft shadow",
                    color = FendaLixTheme.colors.textPrimary,
                    modifier = Modifier.padding(FendaLixTheme.spacing.cardPadding),
                    style = FendaLixTheme.typography.bodyMedium,
                )
            }

            Text("Character Poses", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineMedium)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // take(5) puts the first five enum entries, in declaration order, in the first
                // row. If there are fewer than five, this row shows them all and the next row is
                // empty.
                CharacterPose.entries.take(5).forEach { pose ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        FendaLixCharacter(pose = pose, size = 64.dp)
                        Spacer(Modifier.height(4.dp))
                        // pose.name is the enum constant's declared name, so the labels follow the
                        // source spelling.
                        Text(pose.name, color = FendaLixTheme.colors.textSecondary, style = FendaLixTheme.typography.labelSmall)
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // drop(5) puts every entry after the fifth into the second row. The two rows
                // together show each pose exactly once. Nothing limits how many land here, and
                // SpaceEvenly does not wrap them.
                CharacterPose.entries.drop(5).forEach { pose ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        FendaLixCharacter(pose = pose, size = 64.dp)
                        Spacer(Modifier.height(4.dp))
                        Text(pose.name, color = FendaLixTheme.colors.textSecondary, style = FendaLixTheme.typography.labelSmall)
                    }
                }
            }

            Text("Empty State", color = FendaLixTheme.colors.textPrimary, style = FendaLixTheme.typography.headlineMedium)
            // The empty state gets sample copy, which shows how a title and subtitle look
            // together.
            FendaLixEmptyState(
                title = "No drinks logged yet",
                subtitle = "Tap a quick add button to record your first drink today.",
            )

            // This spacer adds 40dp of space at the bottom, inside the scroll. The Column's
            // sectionGap still comes before it, so the final gap is larger than the others.
            Spacer(Modifier.height(40.dp))
        }
    }
}
