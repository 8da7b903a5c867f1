/*
 * Maps update-flow message codes in msg.what to changes on the system NotificationManager and to
 * callbacks on the UpdateHelper singleton. The manager is looked up from the application context
 * at construction and again lazily in hasNotificationManager, and while it stays null,
 * handleMessage drops every message. Most codes first cancel the notifications that the new state
 * makes stale, then post a new one or hand off to UpdateHelper. Messages run on the thread whose
 * Looper this Handler was bound to when it was created.
 */
package com.evsaria.android.m_update.handler

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Message
import com.bytedance.common.utility.Logger
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.m_update.R
import com.evsaria.android.m_update.UpdateHelper
import com.evsaria.android.utils.ContextSupplier

class UpdateMessageHandler : Handler() {
    private val tag = "UpdateMsgHandler"
    /**
     * Nullable because getSystemService may return null; hasNotificationManager refills it.
     */
    private var notificationManager: NotificationManager? = null

    init {
        notificationManager = ContextSupplier.getApplicationContext().getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager?
    }

    override fun handleMessage(msg: Message) {
        // Without a manager, every code is ignored, even 6 and 14, which never touch
        // notifications.
        if (!hasNotificationManager()) {
            return
        }
        when (msg.what) {
            // Code 2, update available: removes the stale ready and failed notifications before
            // UpdateHelper reacts.
            2 -> {
                notificationManager?.cancel(R.id.ssl_notify_download_ok)
                notificationManager?.cancel(R.id.ssl_notify_download_fail)
                UpdateHelper.getInstance().onUpdateAvailable()
            }
            // Code 3, download starting: clears all four notifications, then posts the downloading
            // notification at 0%.
            3 -> {
                notificationManager?.cancel(R.id.ssl_notify_downloading)
                notificationManager?.cancel(R.id.ssl_notify_download_fail)
                notificationManager?.cancel(R.id.ssl_notify_download_ok)
                notificationManager?.cancel(R.id.ssl_notify_update_avail)
                notificationManager?.notify(
                    R.id.ssl_notify_downloading,
                    UpdateHelper.getInstance().getDownloadingNotification(0)
                )
            }
            // Code 1, download finished: clears downloading, available and failed; the ready
            // notification is left to UpdateHelper.
            1 -> {
                notificationManager?.cancel(R.id.ssl_notify_downloading)
                notificationManager?.cancel(R.id.ssl_notify_update_avail)
                notificationManager?.cancel(R.id.ssl_notify_download_fail)
                UpdateHelper.getInstance().onDownloadSuccess()
            }
            // Code 4, download failed: clears everything except the failed notification, which
            // UpdateHelper handles.
            4 -> {
                notificationManager?.cancel(R.id.ssl_notify_downloading)
                notificationManager?.cancel(R.id.ssl_notify_download_ok)
                notificationManager?.cancel(R.id.ssl_notify_update_avail)
                UpdateHelper.getInstance().onDownloadFail()
            }
            5 -> {
                val progress = msg.arg1
                // Clamps arg1 to 0..99, so -5 shows 0, 150 shows 99 and 42 stays 42.
                val iProgress = if (progress < 0) 0 else if (progress <= 99) progress else 99
                notificationManager?.notify(
                    R.id.ssl_notify_downloading,
                    UpdateHelper.getInstance().getDownloadingNotification(iProgress)
                )
            }
            6 -> UpdateHelper.getInstance().onUpdateChecked()
            // Code 7 has no effect outside debug builds.
            7 -> {
                if (AppConfig.DEBUG) {
                    Logger.d(tag, "from MSG_CHECK_UPDATE_FAIL")
                }
            }
            // Code 13 removes the progress notification without posting another.
            13 -> {
                notificationManager?.cancel(R.id.ssl_notify_downloading)
                if (AppConfig.DEBUG) {
                    Logger.d(tag, "from MSG_CANCEL_PROGRESS")
                }
            }
            // Codes 10, 11 and 12 each cancel one notification: ready, available and failed.
            10 -> {
                notificationManager?.cancel(R.id.ssl_notify_download_ok)
            }
            11 -> {
                notificationManager?.cancel(R.id.ssl_notify_update_avail)
            }
            // Code 14 forwards the whole Message, arguments included, to UpdateHelper.
            14 -> {
                UpdateHelper.getInstance().handleUpdateMessage(msg)
            }
            12 -> {
                notificationManager?.cancel(R.id.ssl_notify_download_fail)
            }
        }
    }

    /**
     * Retries the lookup on each call while it is null, so a failed lookup at init does not
     * disable the handler; returns whether a manager is now held.
     */
    private fun hasNotificationManager(): Boolean {
        if (notificationManager == null) {
            notificationManager = ContextSupplier.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        }
        return notificationManager != null
    }
}
