/*
 * Implements UserPreferencesRepository by forwarding each property and call to one
 * UserPreferencesDataStore, with no caching, checks or conversion of its own. The four Flow
 * properties are read from the data store once, when the object is built. Whatever the data store
 * does on reads, defaults or failed writes passes through to callers unchanged.
 */
package com.fendalix.data.repository

import com.fendalix.data.preferences.UserPreferencesDataStore
import com.fendalix.domain.model.AppSettings
import com.fendalix.domain.model.HeightUnit
import com.fendalix.domain.model.HydrationPlan
import com.fendalix.domain.model.ThemeMode
import com.fendalix.domain.model.UserProfile
import com.fendalix.domain.model.WaterUnit
import com.fendalix.domain.model.WeightUnit

import kotlinx.coroutines.flow.Flow

/**
 * The data store is the only dependency and is never replaced, so every instance built on the same
 * store shares the same stored state.
 */
class UserPreferencesRepositoryImpl(
    private val dataStore: UserPreferencesDataStore
) : UserPreferencesRepository {
    
    /**
     * These initializers run during construction, so the dataStore properties must be usable by
     * then; callers get the data store's own Flow objects rather than wrappers.
     */
    override val isOnboardingCompleted: Flow<Boolean> = 
        dataStore.onboardingCompletedFlow

    override val userProfile: Flow<UserProfile> = 
        dataStore.userProfileFlow

    override val appSettings: Flow<AppSettings> = 
        dataStore.appSettingsFlow

    override val hydrationPlan: Flow<HydrationPlan> = 
        dataStore.hydrationPlanFlow

    override suspend fun setOnboardingCompleted(completed: Boolean) {
        dataStore.setOnboardingCompleted(completed)
    }

    override suspend fun saveUserProfile(profile: UserProfile) {
        dataStore.saveUserProfile(profile)
    }

    override suspend fun saveHydrationPlan(plan: HydrationPlan) {
        dataStore.saveHydrationPlan(plan)
    }

    override suspend fun setThemeMode(mode: ThemeMode) {
        dataStore.setThemeMode(mode)
    }

    override suspend fun setWaterUnit(unit: WaterUnit) {
        dataStore.setWaterUnit(unit)
    }

    override suspend fun setHeightUnit(unit: HeightUnit) {
        dataStore.setHeightUnit(unit)
    }

    override suspend fun setWeightUnit(unit: WeightUnit) {
        dataStore.setWeightUnit(unit)
    }

    override suspend fun setQuickAddPresets(presets: List<Int>) {
        dataStore.setQuickAddPresets(presets)
    }

    override suspend fun setRemindersEnabled(enabled: Boolean) {
        dataStore.setRemindersEnabled(enabled)
    }

    /**
     * The only collaborator here is the preferences store, so this reset leaves data kept
     * elsewhere, such as water logs behind WaterLogRepository, untouched.
     */
    override suspend fun resetAllData() {
        dataStore.clearAllPreferences()
    }
}
