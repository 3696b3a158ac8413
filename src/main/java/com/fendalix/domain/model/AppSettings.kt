/*
 * User preferences with defaults: follow the system theme, use millilitres, offer quick-add
 * presets of 100, 250 and 500 ml, and keep reminders on.
 */
package com.fendalix.domain.model

data class AppSettings(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val preferredWaterUnit: WaterUnit = WaterUnit.ML,
    val quickAddPresetsMl: List<Int> = listOf(100, 250, 500),
    val remindersEnabled: Boolean = true
)
