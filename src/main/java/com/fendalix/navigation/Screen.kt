/*
 * Holds the route string for each screen destination as a singleton object.
 */
package com.fendalix.navigation

sealed class Screen(val route: String) {
    object Onboarding : Screen("onboarding")
    object Main : Screen("main")
    object Today : Screen("today")
    object Plan : Screen("plan")
    object History : Screen("history")
    object Settings : Screen("settings")
}
