/*
 * Declares the Room database that holds the water-log table and hands out one lazily built
 * instance for each process.
 */
package com.fendalix.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Version 1 with no migrations; Room rejects a changed entity schema unless the version is raised
 * and a migration is given.
 */
@Database(entities = [WaterLogEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun waterLogDao(): WaterLogDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** One database per process, shared by the app and the reminder receivers. */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The second null check, inside the lock, stops two threads from each building a
                // database; applicationContext keeps an Activity from being held.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "fendalix.db"
                ).build().also { instance = it }
            }
    }
}
