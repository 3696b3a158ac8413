/*
 * Defines the preference operations the rest of the app calls: onboarding state, user profile, app
 * settings and hydration plan are each read as a Flow and written through suspend functions.
 * Single settings have their own setters, and resetAllData wipes them together.
 */
package com.fendalix.data.repository

import com.fendalix.domain.model.AppSettings
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.ThemeMode
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.model.WeightUnit

import kotlinx.coroutines.flow.Flow

interface UserPreferencesRepository {
    val isOnboardingCompleted: Flow<Boolean>
    /**
     * Writes are suspend functions, so callers must run them from a coroutine.
     */
    suspend fun setOnboardingCompleted(completed: Boolean)
    
    val userProfile: Flow<UserProfile>
    suspend fun saveUserProfile(profile: UserProfile)
    
    val appSettings: Flow<AppSettings>
    /**
     * No setters take an AppSettings as a whole; it changes only through the single setters below.
     */
    val hydrationPlan: Flow<HydrationPlan>
    suspend fun saveHydrationPlan(plan: HydrationPlan)
    
    suspend fun setThemeMode(mode: ThemeMode)
    suspend fun setWaterUnit(unit: WaterUnit)
    suspend fun setHeightUnit(unit: HeightUnit)
    suspend fun setWeightUnit(unit: WeightUnit)
    suspend fun setQuickAddPresets(presets: List<Int>)
    suspend fun setRemindersEnabled(enabled: Boolean)
    suspend fun resetAllData()
}
