/*
 * Registers the single reminder channel whose ID the notification builder posts to, with badges on
 * and vibration off.
 */
package com.fendalix.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

/**
 * Central place to register notification channels.
 */
object FendaLixNotificationChannels {

    const val CHANNEL_REMINDERS = "com.fendalix.reminders"

    fun createChannels(context: Context) {
        val hydrationChannel = NotificationChannel(
            CHANNEL_REMINDERS,
            "FENDALIX Reminders",
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = "Gentle hydration reminders based on your daily drinking plan"
            setShowBadge(true)
            enableVibration(false)
        }

        // Registering a channel ID that already exists does not recreate it, so this method can be
        // called again before each post.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(hydrationChannel)
    }
}
