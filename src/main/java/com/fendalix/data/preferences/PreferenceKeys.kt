/*
 * Declares the typed DataStore Preferences keys for onboarding state, theme and display units,
 * gender, body measurements, wake and sleep times, quick-add presets, the hydration plan numbers
 * and the reminder switch. The key's type fixes which value type can be read or written under that
 * name. Changing a name string or a key's type leaves values already stored under the old key
 * unreachable.
 */
package com.fendalix.data.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object PreferenceKeys {
    val KEY_ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
    val KEY_THEME_MODE = stringPreferencesKey("theme_mode")
    val KEY_WATER_UNIT = stringPreferencesKey("water_unit")
    val KEY_HEIGHT_UNIT = stringPreferencesKey("height_unit")
    val KEY_WEIGHT_UNIT = stringPreferencesKey("weight_unit")
    val KEY_GENDER = stringPreferencesKey("gender")
    val KEY_HEIGHT_CM = floatPreferencesKey("height_cm")
    val KEY_WEIGHT_KG = floatPreferencesKey("weight_kg")
    /**
     * Wake and sleep times are stored as separate hour and minute ints rather than as one time
     * value.
     */
    val KEY_WAKE_HOUR = intPreferencesKey("wake_hour")
    val KEY_WAKE_MINUTE = intPreferencesKey("wake_minute")
    val KEY_SLEEP_HOUR = intPreferencesKey("sleep_hour")
    val KEY_SLEEP_MINUTE = intPreferencesKey("sleep_minute")
    val KEY_QUICK_ADD_PRESETS = stringPreferencesKey("quick_add_presets")
    val KEY_DAILY_TARGET_ML = intPreferencesKey("daily_target_ml")
    val KEY_DRINK_COUNT = intPreferencesKey("drink_count")
    val KEY_DRINK_SIZE_ML = intPreferencesKey("drink_size_ml")
    val KEY_REMINDERS_ENABLED = booleanPreferencesKey("reminders_enabled")
}
