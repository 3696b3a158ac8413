/*
 * Checks the preferences and logs layer: defaults on an empty store, lenient parsing and clamping
 * of raw stored values, and MainViewModel reading the onboarding flag. It also runs the Room log
 * repository on its own in-memory database. The tests that use the app's preference store start
 * with resetAppData or completeOnboarding.
 */
package com.fendalix.data

import androidx.datastore.preferences.core.edit
import androidx.room.Room
import com.fendalix.app
import com.fendalix.completeOnboarding
import com.fendalix.data.db.AppDatabase
import com.fendalix.data.preferences.PreferenceKeys
import com.fendalix.data.preferences.dataStore
import com.fendalix.data.repository.WaterLogRepositoryImpl
import com.fendalix.domain.model.AppSettings
import com.fendalix.domain.model.UserProfile
import com.fendalix.eventually
import com.fendalix.feature.main.MainUiState
import com.fendalix.feature.main.MainViewModel
import com.fendalix.resetAppData
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val prefs get() = app.userPreferencesRepository

    @Test
    fun emptyStoreReadsAsDefaults() = runBlocking {
        resetAppData()
        assertFalse(prefs.isOnboardingCompleted.first())
        assertEquals(AppSettings(), prefs.appSettings.first())
        assertEquals(UserProfile(), prefs.userProfile.first())
        // The default plan has a 2400 ml target.
        val plan = prefs.hydrationPlan.first()
        assertEquals(2400, plan.dailyTargetMl)
        // The stored plan has no bedtime of its own: it runs 07:30 to the profile's 23:00 with a rebuilt schedule.
        assertEquals(prefs.userProfile.first().sleepTime, plan.activeEndTime)
        // The first drink comes 30 minutes after the 07:30 start.
        assertEquals(LocalTime.of(8, 0), plan.suggestedDrinkTimes.first().time)
    }

    @Test
    fun mainViewModelReportsTheStoredOnboardingFlag() {
        completeOnboarding()
        val model = MainViewModel(prefs)
        // The collector runs on Dispatchers.Main, which Robolectric maps to the main looper, so
        // eventually's looper idling is what moves it. It is cancelled, so it does not outlive the
        // test.
        val collector = CoroutineScope(Dispatchers.Main).launch { model.uiState.collect {} }
        eventually { (model.uiState.value as? MainUiState.Ready)?.isOnboardingCompleted == true }
        collector.cancel()
    }

    @Test
    fun presetsAreParsedLenientlyAndTimesClamped() = runBlocking {
        resetAppData()
        // Raw keys are written straight into the DataStore to bypass the repository's setters and
        // test how bad values are read back.
        app.dataStore.edit {
            it[PreferenceKeys.KEY_QUICK_ADD_PRESETS] = "100, abc,250"
            it[PreferenceKeys.KEY_WAKE_HOUR] = 25
            it[PreferenceKeys.KEY_WAKE_MINUTE] = -5
        }
        // The "abc" entry is dropped and the spaces are tolerated.
        assertEquals(listOf(100, 250), prefs.appSettings.first().quickAddPresetsMl)
        // Hour 25 is clamped to 23 and minute -5 to 0, giving 23:00.
        assertEquals(LocalTime.of(23, 0), prefs.userProfile.first().wakeTime)
        prefs.setQuickAddPresets(emptyList())
        // An empty preset list reads back as 100, 250 and 500.
        assertEquals(listOf(100, 250, 500), prefs.appSettings.first().quickAddPresetsMl)
    }

    @Test
    fun roomRepositoryStoresQueriesAndDeletesLogs() = runBlocking {
        // This database is separate from the app's, so these logs never touch the shared store.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val logs = WaterLogRepositoryImpl(db.waterLogDao())
        val today = LocalDate.of(2026, 3, 5)
        assertEquals(0, logs.getTotalMlForDate(today).first())
        assertNull(db.waterLogDao().getMostRecentLog())

        // The returned log is kept so it can be deleted later.
        val first = logs.addWaterLog(250, timestamp = 1_000, date = today)
        logs.addWaterLog(400, timestamp = 2_000, date = today)
        logs.addWaterLog(300, timestamp = 500, date = today.minusDays(3))
        assertEquals(650, logs.getTotalMlForDate(today).first())
        // Logs come newest first by timestamp: 400 at 2000 comes before 250 at 1000.
        assertEquals(listOf(400, 250), logs.getLogsForDate(today).first().map { it.amountMl })
        assertEquals(today, logs.getLogsForDate(today).first().first().date)
        // Both ends of the range are included: starting three days back picks up the 300 ml log,
        // starting two days back does not.
        assertEquals(3, logs.getLogsBetweenDates(today.minusDays(3), today).first().size)
        assertEquals(2, logs.getLogsBetweenDates(today.minusDays(2), today).first().size)
        // Most recent means the highest timestamp (400 at 2000), not the last row inserted (300 at
        // 500).
        assertEquals(400, db.waterLogDao().getMostRecentLog()?.amountMl)

        logs.deleteWaterLog(first)
        assertEquals(400, logs.getTotalMlForDate(today).first())
        logs.clearAllLogs()
        assertEquals(0, logs.getAllLogs().first().size)
        db.close()
    }
}
