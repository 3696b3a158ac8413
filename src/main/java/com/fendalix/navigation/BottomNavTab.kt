/*
 * Defines the four bottom-bar tabs, each pairing a route string with a display title and a rounded
 * Material icon; items lists them in declaration order, and fromRoute maps a route string back to
 * its tab.
 */
package com.fendalix.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.FlagCircle
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.WaterDrop
import androidx.compose.ui.graphics.vector.ImageVector

enum class BottomNavTab(
    val route: String,
    val title: String,
    val icon: ImageVector
) {
    Today(route = "tab_today", title = "Today", icon = Icons.Rounded.WaterDrop),
    History(route = "tab_history", title = "History", icon = Icons.Rounded.BarChart),
    Plan(route = "tab_plan", title = "Plan", icon = Icons.Rounded.FlagCircle),
    Settings(route = "tab_settings", title = "Settings", icon = Icons.Rounded.Settings);

    companion object {
        val items: List<BottomNavTab> = values().toList()

        fun fromRoute(route: String): BottomNavTab {
            // An unknown or empty route falls back to Today, so fromRoute("tab_x") returns Today
            // rather than failing.
            return values().firstOrNull { it.route == route } ?: Today
        }
    }
}
