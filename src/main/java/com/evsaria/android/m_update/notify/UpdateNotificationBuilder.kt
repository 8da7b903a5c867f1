package com.evsaria.android.m_update.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * The download-progress notification of an app update: "verbose name" as title, the download text,
 * and a progress bar with the percentage as sub text. Ongoing until the download ends.
 */
internal object UpdateNotificationBuilder {

    /** A fresh builder: icon, title and the intent opened from the notification, then the progress. */
    fun build(context: Context, builder: NotificationCompat.Builder, icon: Int, title: String,
              text: String, progressText: String, progress: Int, contentIntent: PendingIntent): Notification {
        builder.setSmallIcon(icon)
            .setContentTitle(title)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setWhen(System.currentTimeMillis())
        return build(context, builder, text, progressText, progress)
    }

    /** A builder already set up: only the text and the progress change. */
    fun build(context: Context, builder: NotificationCompat.Builder, text: String, progressText: String,
              progress: Int): Notification {
        val percent = progress.coerceIn(0, 100)
        builder.setContentText(text)
            .setSubText(progressText)
            .setProgress(100, percent, false)
        return builder.build()
    }
}
