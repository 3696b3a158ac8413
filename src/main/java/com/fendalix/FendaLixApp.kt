/*
 * Builds the app's shared objects once per process in onCreate and exposes them as properties that
 * only this class can assign, for activities to read. Notification channels are created first. The
 * database is opened before the water log repository that wraps its DAO, and the preferences data
 * store is built before the repository that reads it.
 */
package com.fendalix

import android.app.Application
import android.content.Context
import com.fendalix.core.notification.FendaLixNotificationChannels
import com.fendalix.core.update.UpdateManager
import com.fendalix.data.db.AppDatabase
import com.fendalix.data.preferences.UserPreferencesDataStore
import com.fendalix.data.repository.UserPreferencesRepository
import com.fendalix.data.repository.UserPreferencesRepositoryImpl
import com.fendalix.data.repository.WaterLogRepository
import com.fendalix.data.repository.WaterLogRepositoryImpl

class FendaLixApp : Application() {
    /**
     * Reading any of these lateinit properties before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase
        private set

    lateinit var userPreferencesDataStore: UserPreferencesDataStore
        private set

    lateinit var waterLogRepository: WaterLogRepository
        private set

    lateinit var userPreferencesRepository: UserPreferencesRepository
        private set

    lateinit var updateManager: UpdateManager
        private set

    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        FendaLixNotificationChannels.createChannels(context)
        database = AppDatabase.getInstance(context)
        userPreferencesDataStore = UserPreferencesDataStore(context)
        waterLogRepository = WaterLogRepositoryImpl(database.waterLogDao())
        userPreferencesRepository = UserPreferencesRepositoryImpl(userPreferencesDataStore)
        updateManager = UpdateManager()
    }
}
