/*
 * Stores the user's onboarding flag, profile, display settings and hydration plan as key-value
 * preferences, and reads them back as typed domain objects. The four read flows all start from the
 * same `context.dataStore.data` stream and each maps the whole preferences snapshot into one
 * model, so a write through any setter reaches every flow that reads the changed key. Missing or
 * unreadable values fall back to fixed defaults instead of failing. The hydration plan is the one
 * composite read: it combines plan keys written by `saveHydrationPlan` with wake and sleep keys
 * written by `saveUserProfile`, and builds a drinking schedule from them.
 */
package com.fendalix.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.fendalix.data.preferences.PreferenceKeys.KEY_DAILY_TARGET_ML
import com.fendalix.data.preferences.PreferenceKeys.KEY_DRINK_COUNT
import com.fendalix.data.preferences.PreferenceKeys.KEY_DRINK_SIZE_ML
import com.fendalix.data.preferences.PreferenceKeys.KEY_GENDER
import com.fendalix.data.preferences.PreferenceKeys.KEY_HEIGHT_CM
import com.fendalix.data.preferences.PreferenceKeys.KEY_HEIGHT_UNIT
import com.fendalix.data.preferences.PreferenceKeys.KEY_ONBOARDING_COMPLETED
import com.fendalix.data.preferences.PreferenceKeys.KEY_QUICK_ADD_PRESETS
import com.fendalix.data.preferences.PreferenceKeys.KEY_REMINDERS_ENABLED
import com.fendalix.data.preferences.PreferenceKeys.KEY_SLEEP_HOUR
import com.fendalix.data.preferences.PreferenceKeys.KEY_SLEEP_MINUTE
import com.fendalix.data.preferences.PreferenceKeys.KEY_THEME_MODE
import com.fendalix.data.preferences.PreferenceKeys.KEY_WAKE_HOUR
import com.fendalix.data.preferences.PreferenceKeys.KEY_WAKE_MINUTE
import com.fendalix.data.preferences.PreferenceKeys.KEY_WATER_UNIT
import com.fendalix.data.preferences.PreferenceKeys.KEY_WEIGHT_KG
import com.fendalix.data.preferences.PreferenceKeys.KEY_WEIGHT_UNIT
import com.fendalix.domain.engine.DrinkingScheduleGenerator
import com.fendalix.domain.model.AppSettings
import com.fendalix.domain.model.GenderPreference
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.ThemeMode
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.model.WeightUnit
import java.io.IOException
import java.time.LocalTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * DataStore implementation for user preferences.
 * 
 * Uses Preferences DataStore to store lightweight key-value settings
 * such as onboarding state, user profile, units, and app preferences.
 */
class UserPreferencesDataStore(private val context: Context) {

    /**
     * Flow of onboarding completion status.
     */
    val onboardingCompletedFlow: Flow<Boolean> = context.dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // A read failure with an `IOException` is replaced by an empty snapshot, so the
                // map below yields all-default values and the flow keeps going instead of
                // terminating.
                emit(emptyPreferences())
            } else {
                // Any other exception is rethrown and ends collection of this flow.
                throw exception
            }
        }
        .map { preferences ->
            preferences[KEY_ONBOARDING_COMPLETED] ?: false
        }

    /**
     * Flow of user profile data.
     */
    val userProfileFlow: Flow<UserProfile> = context.dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            val genderPreferenceStr = preferences[KEY_GENDER] ?: GenderPreference.PREFER_NOT_TO_SAY.name
            // `valueOf` throws for a stored name that matches no constant, so `runCatching` turns
            // an unknown or stale value into the same fallback used when the key is absent.
            val gender = runCatching {
                GenderPreference.valueOf(genderPreferenceStr)
            }.getOrDefault(GenderPreference.PREFER_NOT_TO_SAY)

            val heightUnitStr = preferences[KEY_HEIGHT_UNIT] ?: HeightUnit.CM.name
            val heightUnit = runCatching {
                HeightUnit.valueOf(heightUnitStr)
            }.getOrDefault(HeightUnit.CM)

            val weightUnitStr = preferences[KEY_WEIGHT_UNIT] ?: WeightUnit.KG.name
            val weightUnit = runCatching {
                WeightUnit.valueOf(weightUnitStr)
            }.getOrDefault(WeightUnit.KG)

            // Height 170 and weight 68 are used whenever no profile has been saved. Wake and sleep
            // values are clamped before `LocalTime.of`, which throws outside 0–23 hours or 0–59
            // minutes; a stored hour of 25 becomes 23.
            UserProfile(
                gender = gender,
                heightCm = preferences[KEY_HEIGHT_CM] ?: 170f,
                weightKg = preferences[KEY_WEIGHT_KG] ?: 68f,
                preferredHeightUnit = heightUnit,
                preferredWeightUnit = weightUnit,
                wakeTime = LocalTime.of(
                    (preferences[KEY_WAKE_HOUR] ?: 7).coerceIn(0, 23),
                    (preferences[KEY_WAKE_MINUTE] ?: 30).coerceIn(0, 59)
                ),
                sleepTime = LocalTime.of(
                    (preferences[KEY_SLEEP_HOUR] ?: 23).coerceIn(0, 23),
                    (preferences[KEY_SLEEP_MINUTE] ?: 0).coerceIn(0, 59)
                ),
                isOnboardingCompleted = preferences[KEY_ONBOARDING_COMPLETED] ?: false
            )
        }

    /**
     * Flow of app settings.
     */
    val appSettingsFlow: Flow<AppSettings> = context.dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // Same `IOException` fallback as the other flows, so settings resolve to their
                // defaults when the file cannot be read.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            val themeModeStr = preferences[KEY_THEME_MODE] ?: ThemeMode.SYSTEM.name
            // An unrecognised stored theme name falls back to `SYSTEM` rather than throwing.
            val themeMode = runCatching {
                ThemeMode.valueOf(themeModeStr)
            }.getOrDefault(ThemeMode.SYSTEM)

            val waterUnitStr = preferences[KEY_WATER_UNIT] ?: WaterUnit.ML.name
            val waterUnit = runCatching {
                WaterUnit.valueOf(waterUnitStr)
            }.getOrDefault(WaterUnit.ML)

            // Presets are stored as one comma-joined string. Entries that don't parse as integers
            // are dropped, so "100, x,250" gives [100, 250]. An empty string splits to a single
            // blank entry, which leaves an empty list, and that is replaced by 100/250/500.
            val quickAddPresets = preferences[KEY_QUICK_ADD_PRESETS]
                ?.split(",")
                ?.mapNotNull { it.trim().toIntOrNull() }
                ?.takeIf { it.isNotEmpty() }
                ?: listOf(100, 250, 500)

            // Reminders count as on until a `false` has been stored.
            AppSettings(
                themeMode = themeMode,
                preferredWaterUnit = waterUnit,
                quickAddPresetsMl = quickAddPresets,
                remindersEnabled = preferences[KEY_REMINDERS_ENABLED] ?: true
            )
        }

    /**
     * Flow of hydration plan.
     */
    val hydrationPlanFlow: Flow<HydrationPlan> = context.dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // An unreadable store produces a plan built entirely from defaults, including a
                // schedule generated for 07:30 to 23:00.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            val dailyTargetMl = preferences[KEY_DAILY_TARGET_ML] ?: 2400
            // The drink size is passed through as stored. A stored drink count also sets the
            // schedule's length below.
            val drinkCount = preferences[KEY_DRINK_COUNT] ?: 8
            // Only this value and the count above are used as stored; neither is recomputed from
            // the daily target here.
            val drinkSizeMl = preferences[KEY_DRINK_SIZE_ML] ?: 300
            // This reads the same key that `setRemindersEnabled` and `saveHydrationPlan` both
            // write, so the last of those two writes wins.
            val remindersEnabled = preferences[KEY_REMINDERS_ENABLED] ?: true
            
            // The active window is rebuilt from the profile's wake and sleep keys, with the same
            // defaults and clamping as `userProfileFlow`, because `saveHydrationPlan` does not
            // store times.
            val wakeTime = LocalTime.of(
                (preferences[KEY_WAKE_HOUR] ?: 7).coerceIn(0, 23),
                (preferences[KEY_WAKE_MINUTE] ?: 30).coerceIn(0, 59)
            )
            val sleepTime = LocalTime.of(
                (preferences[KEY_SLEEP_HOUR] ?: 23).coerceIn(0, 23),
                (preferences[KEY_SLEEP_MINUTE] ?: 0).coerceIn(0, 59)
            )

            // The raw nullable count is passed on, so the generator sees null when no count has
            // been stored, instead of the default of 8 used for `drinkCount`.
            val schedule = DrinkingScheduleGenerator.generateSchedule(
                dailyTargetMl = dailyTargetMl,
                wakeTime = wakeTime,
                sleepTime = sleepTime,
                requestedDrinkCount = preferences[KEY_DRINK_COUNT]
            )

            // The schedule is recomputed on every emission from the current snapshot and is never
            // written back to the store.
            HydrationPlan(
                dailyTargetMl = dailyTargetMl,
                suggestedDrinkCount = drinkCount,
                suggestedDrinkSizeMl = drinkSizeMl,
                activeStartTime = wakeTime,
                activeEndTime = sleepTime,
                remindersEnabled = remindersEnabled,
                suggestedDrinkTimes = schedule
            )
        }

    /**
     * Sets onboarding completion status.
     */
    suspend fun setOnboardingCompleted(completed: Boolean) {
        // `edit` runs the block as one atomic read-modify-write transaction and suspends until the
        // change has been persisted.
        context.dataStore.edit { preferences ->
            preferences[KEY_ONBOARDING_COMPLETED] = completed
        }
    }

    /**
     * Saves a complete user profile.
     */
    suspend fun saveUserProfile(profile: UserProfile) {
        // All profile fields are written in one transaction, so collectors never see a profile
        // that is half old and half new.
        context.dataStore.edit { preferences ->
            preferences[KEY_GENDER] = profile.gender.name
            preferences[KEY_HEIGHT_CM] = profile.heightCm
            preferences[KEY_WEIGHT_KG] = profile.weightKg
            preferences[KEY_HEIGHT_UNIT] = profile.preferredHeightUnit.name
            preferences[KEY_WEIGHT_UNIT] = profile.preferredWeightUnit.name
            // Times are split into separate hour and minute integers, which the read flows
            // reassemble into `LocalTime` values; seconds are not kept.
            preferences[KEY_WAKE_HOUR] = profile.wakeTime.hour
            preferences[KEY_WAKE_MINUTE] = profile.wakeTime.minute
            preferences[KEY_SLEEP_HOUR] = profile.sleepTime.hour
            preferences[KEY_SLEEP_MINUTE] = profile.sleepTime.minute
            // This writes the same key as `setOnboardingCompleted`, so saving a profile also sets
            // the onboarding state.
            preferences[KEY_ONBOARDING_COMPLETED] = profile.isOnboardingCompleted
        }
    }

    /**
     * Saves the hydration plan.
     */
    suspend fun saveHydrationPlan(plan: HydrationPlan) {
        // Only the target, count, size and reminder flag are saved; the plan's times and suggested
        // drink times are derived again when it is read.
        context.dataStore.edit { preferences ->
            preferences[KEY_DAILY_TARGET_ML] = plan.dailyTargetMl
            preferences[KEY_DRINK_COUNT] = plan.suggestedDrinkCount
            preferences[KEY_DRINK_SIZE_ML] = plan.suggestedDrinkSizeMl
            preferences[KEY_REMINDERS_ENABLED] = plan.remindersEnabled
        }
    }

    /**
     * Sets the theme mode.
     */
    suspend fun setThemeMode(mode: ThemeMode) {
        // The enum's name is stored, and `appSettingsFlow` parses it back with `valueOf`.
        context.dataStore.edit { preferences ->
            preferences[KEY_THEME_MODE] = mode.name
        }
    }

    /**
     * Sets the water unit preference.
     */
    suspend fun setWaterUnit(unit: WaterUnit) {
        context.dataStore.edit { preferences ->
            preferences[KEY_WATER_UNIT] = unit.name
        }
    }

    /**
     * Sets the height unit preference.
     */
    suspend fun setHeightUnit(unit: HeightUnit) {
        context.dataStore.edit { preferences ->
            preferences[KEY_HEIGHT_UNIT] = unit.name
        }
    }

    /**
     * Sets the weight unit preference.
     */
    suspend fun setWeightUnit(unit: WeightUnit) {
        context.dataStore.edit { preferences ->
            preferences[KEY_WEIGHT_UNIT] = unit.name
        }
    }

    /**
     * Sets the quick-add preset amounts.
     */
    suspend fun setQuickAddPresets(presets: List<Int>) {
        // An empty list is stored as an empty string, which `appSettingsFlow` reads back as the
        // default presets.
        context.dataStore.edit { preferences ->
            preferences[KEY_QUICK_ADD_PRESETS] = presets.joinToString(",")
        }
    }

    /**
     * Enables or disables reminders globally.
     */
    suspend fun setRemindersEnabled(enabled: Boolean) {
        // This flag is shared by `appSettingsFlow` and `hydrationPlanFlow`, so both emit the new
        // value.
        context.dataStore.edit { preferences ->
            preferences[KEY_REMINDERS_ENABLED] = enabled
        }
    }

    /**
     * Clears all preferences.
     */
    suspend fun clearAllPreferences() {
        // Removing every key makes every flow emit its defaults, including onboarding as not
        // completed.
        context.dataStore.edit { preferences ->
            preferences.clear()
        }
    }
}
