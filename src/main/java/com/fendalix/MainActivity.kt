/*
 * Hosts the whole Compose UI and takes its repositories and update manager from FendaLixApp. What
 * it shows depends on three observed streams. A required update replaces everything with the
 * mandatory update screen. Otherwise a plain background shows until the onboarding flag arrives,
 * and then the nav graph starts at either the main or the onboarding route. The theme follows the
 * stored theme mode and falls back to the system setting while settings are still loading.
 */
package com.fendalix

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.fendalix.core.designsystem.FendaLixTheme
import com.fendalix.core.ui.components.FendaLixBackground
import com.fendalix.core.update.UpdateStatus
import com.fendalix.domain.model.ThemeMode
import com.fendalix.feature.update.MandatoryUpdateScreen
import com.fendalix.navigation.FendaLixNavGraph
import com.fendalix.navigation.Screen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Throws ClassCastException unless the manifest's application class is FendaLixApp.
        val app = application as FendaLixApp
        val userPreferencesRepository = app.userPreferencesRepository
        val waterLogRepository = app.waterLogRepository
        val updateManager = app.updateManager
        setContent {
            // An initial value of null lets the first frame compose before the stores emit; the
            // theme choice below treats a null appSettings like SYSTEM.
            val appSettings by userPreferencesRepository.appSettings.collectAsState(initial = null)
            val isOnboardingCompleted by userPreferencesRepository.isOnboardingCompleted.collectAsState(initial = null)
            val updateStatus by updateManager.updateStatus.collectAsState()

            val isDarkTheme = when (appSettings?.themeMode) {
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
                ThemeMode.SYSTEM, null -> isSystemInDarkTheme()
            }

            FendaLixTheme(darkTheme = isDarkTheme) {
                // Binding updateStatus to a local val allows the smart cast to Required, which the
                // delegated property itself does not permit.
                when (val status = updateStatus) {
                    is UpdateStatus.Required -> {
                        // finishAffinity finishes this activity and every activity below it in the
                        // same task.
                        MandatoryUpdateScreen(
                            updateUrl = status.updateUrl,
                            releaseNotes = status.changelog,
                            onCloseApp = { finishAffinity() }
                        )
                    }
                    else -> {
                        // A null value means the flag has not been read yet, so no start
                        // destination can be chosen.
                        if (isOnboardingCompleted == null) {
                            // Loading state — show background
                            FendaLixBackground(modifier = Modifier.fillMaxSize()) {}
                        } else {
                            // The nav controller is only remembered once the flag is known, so the
                            // nav graph is never built with a guessed start route.
                            val navController = rememberNavController()
                            // The flag is non-null here, so false or an unfinished onboarding
                            // leads to the Onboarding route.
                            val startDestination = if (isOnboardingCompleted == true) {
                                Screen.Main.route
                            } else {
                                Screen.Onboarding.route
                            }
                            FendaLixNavGraph(
                                navController = navController,
                                startDestination = startDestination,
                                waterLogRepository = waterLogRepository,
                                preferencesRepository = userPreferencesRepository,
                            )
                        }
                    }
                }
            }
        }
    }
}
