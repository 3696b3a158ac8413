/*
 * Builds the top-level navigation host with two destinations, onboarding and main, and hands the
 * shared repositories to each screen. Finishing onboarding moves to main, and resetting from main
 * goes back to onboarding. Each move removes the screen it leaves from the back stack, so back
 * cannot return to it.
 */
package com.fendalix.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.feature.main.MainScreen
import com.fendalix.feature.onboarding.OnboardingScreen

@Composable
fun FendaLixNavGraph(
    navController: NavHostController,
    startDestination: String,
    waterLogRepository: WaterLogRepository,
    preferencesRepository: UserPreferencesRepository,
    modifier: Modifier = Modifier
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        composable(Screen.Onboarding.route) {
            OnboardingScreen(
                preferencesRepository = preferencesRepository,
                onOnboardingComplete = {
                    navController.navigate(Screen.Main.route) {
                        // Popping Onboarding inclusively leaves Main alone on the stack, so
                        // pressing back on Main exits instead of reopening onboarding.
                        popUpTo(Screen.Onboarding.route) { inclusive = true }
                    }
                }
            )
        }

        composable(Screen.Main.route) {
            MainScreen(
                waterLogRepository = waterLogRepository,
                preferencesRepository = preferencesRepository,
                onResetOnboarding = {
                    navController.navigate(Screen.Onboarding.route) {
                        // The inclusive pop drops Main, so after a reset only Onboarding remains
                        // on the stack.
                        popUpTo(Screen.Main.route) { inclusive = true }
                    }
                }
            )
        }
    }
}
