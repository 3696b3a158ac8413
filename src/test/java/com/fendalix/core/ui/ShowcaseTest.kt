/*
 * Renders the design-system showcase screen in the dark theme and checks that its sections exist
 * and that picking a preset updates the ring.
 */
package com.fendalix.core.ui

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.showcase.FendaLixShowcaseScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShowcaseTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showcaseRendersEverySection() {
        compose.setContent { FendaLixTheme(darkTheme = true) { FendaLixShowcaseScreen() } }
        compose.onNodeWithText("Dark Mode").assertExists()
        // The preset button sits below the first screen of a scrolling layout, so it is scrolled
        // into view before the click.
        compose.onNodeWithText("52%").performScrollTo().performClick()
        // The ring follows the picked preset, so "52%" now stands on it as well as on the button.
        compose.onAllNodesWithText("52%", useUnmergedTree = true).assertCountEquals(2)
        // performScrollTo fails when no single node matches, so scrolling to each title also
        // asserts that its section is rendered.
        listOf("Color System", "Typography", "Progress Ring", "Buttons", "Soft Loader", "Neomorphic Surface", "Character Poses", "UpdateRequired", "Empty State")
            .forEach { compose.onNodeWithText(it).performScrollTo() }
    }
}
