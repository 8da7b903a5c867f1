/*
 * Builds and posts the update module's system notifications: update available, download failed,
 * download ready, and download progress. All of them use one channel id and are keyed by the R.id
 * constants that UpdateMessageHandler also cancels. The NotificationManager is read once from the
 * constructor context; the show and cancel methods do nothing when it is null and swallow any
 * exception. Taps open UpdateDialogActivity or the package installer through PendingIntents from
 * createContentIntent. The builder field keeps the progress notification's builder between calls,
 * so later progress updates reuse it instead of starting over.
 */
package com.evsaria.android.m_update.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.evsaria.android.m_update.R
import com.evsaria.android.m_update.view.UpdateDialogActivity as UpdateActivity
import com.evsaria.android.utils.FileUriHelper
import java.io.File

internal class UpdateNotifyHelper(context: Context) {
    private var notificationManager: NotificationManager? = null
    /**
     * Cached builder for the progress notification; it is recreated when progress is 0 or when
     * none exists, and reused otherwise.
     */
    private var builder: NotificationCompat.Builder? = null
    /**
     * Shared by every notification built here; this class never creates the channel itself.
     */
    private val channelId = "UpdateNotifyHelper"

    init {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    }

    fun showUpdateAvailNotification(context: Context, isSilentDownload: Boolean, verboseName: String, lastVersion: String) {
        // Posts only for silent downloads; otherwise it returns with nothing shown.
        if (!isSilentDownload) {
            return
        }
        try {
            val noti = notificationManager
            if (noti != null) {
                val tickerFmt = context.getString(R.string.ssl_notify_avail_ticker)
                // The ticker format takes the name and the version; the body format takes only the
                // version.
                val ticker = String.format(tickerFmt, verboseName, lastVersion)
                val notifyFmt = context.getString(R.string.ssl_notify_avail_fmt)
                val notifyText = String.format(notifyFmt, lastVersion)
                val intent = createUpdateActivityIntent(context)
                // The extra tells the activity it was opened from this notification; SINGLE_TOP
                // reuses the activity if it is already on top instead of stacking another.
                intent.putExtra("from_update_avail", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                val contentIntent = createContentIntent(context, intent)
                val builder = NotificationCompat.Builder(
                        context, channelId)
                builder.setSmallIcon(R.drawable.icon)
                        .setTicker(ticker)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(verboseName)
                        .setContentText(notifyText)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                // Posted under ssl_notify_update_avail, the id that UpdateMessageHandler cancels
                // for codes 3, 4, 1 and 11; auto-cancel removes it once tapped.
                noti.notify(R.id.ssl_notify_update_avail, builder.build())
            }
        } catch (ex: Exception) {
        }
    }

    fun showDownloadFailNotification(mContext: Context, isSilentDownload: Boolean, verboseName: String) {
        if (!isSilentDownload) {
            return
        }
        try {
            val noti = notificationManager
            if (noti != null) {
                val notifyText = mContext.getString(R.string.ssl_download_fail)
                // The wrapped Intent has no action or component.
                val contentIntent = createContentIntent(mContext, Intent())
                val builder = NotificationCompat.Builder(
                        mContext, channelId)
                builder.setSmallIcon(android.R.drawable.stat_notify_error)
                        .setTicker(notifyText)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(verboseName)
                        .setContentText(notifyText)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                noti.notify(R.id.ssl_notify_download_fail, builder.build())
            }
        } catch (ex: Exception) {
        }
    }

    fun showReadyNotification(context: Context, apkName: String, lastVersion: String, verboseName: String) {
        try {
            val file = File(apkName)
            // Returns without notifying if the APK path does not exist or is a directory.
            if (!file.exists() || !file.isFile) {
                return
            }
            val noti = notificationManager ?: return
            val tickerFmt = context.getString(R.string.ssl_notify_ready_ticker)
            val ticker = String.format(tickerFmt, verboseName, lastVersion)
            val notifyFmt = context.getString(R.string.ssl_notify_ready_fmt)
            val notifyText = String.format(notifyFmt, lastVersion)
            var intent = Intent(Intent.ACTION_VIEW)
            // From API 24, this flag lets the app that handles the intent read the file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(
                FileUriHelper.toUri(
                    context,
                    file
                ), "application/vnd.android.package-archive"
            )
            val contentIntent = createContentIntent(context, intent)
            val builder = NotificationCompat.Builder(
                    context, channelId)
            builder.setSmallIcon(R.drawable.icon)
                    .setTicker(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(verboseName)
                    .setContentText(notifyText)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
            // Posted under ssl_notify_download_ok, which UpdateMessageHandler cancels for codes 2,
            // 3, 4 and 10.
            noti.notify(R.id.ssl_notify_download_ok, builder.build())
            // A second, separate intent launches the installer right away; the notification's
            // intent stays available for later taps. NEW_TASK is required because the context may
            // not be an Activity.
            intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(
                FileUriHelper.toUri(
                    context,
                    file
                ), "application/vnd.android.package-archive"
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (ex: Exception) {
        }
    }

    /**
     * Both cancel methods are no-ops when the manager is null.
     */
    fun cancelDownloadingNotification() {
        try {
            val noti = notificationManager
            noti?.cancel(R.id.ssl_notify_downloading)
        } catch (ex: Exception) {
        }
    }

    fun cancelDownloadFailNotification() {
        try {
            val noti = notificationManager
            noti?.cancel(R.id.ssl_notify_download_fail)
        } catch (ex: Exception) {
        }
    }

    /**
     * Returns the Notification without posting it, so the caller decides when to post it; the
     * progress text reads like "42%".
     */
    fun buildDownloadNotification(context: Context, progress: Int, verboseName: String, lastVersion: String): Notification {
        val notifyFmt = context.getString(R.string.ssl_notify_download_fmt)
        val notifyText = String.format(notifyFmt, verboseName, lastVersion)
        val progressText = "$progress%"
        val intent = createUpdateActivityIntent(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = createContentIntent(context, intent)
        // At progress 0, or with no cached builder, a new builder goes through the overload that
        // also sets icon, title and content intent; otherwise the short overload updates only the
        // text and progress on the cached builder.
        return if (progress == 0 || builder == null) {
            builder = NotificationCompat.Builder(context, channelId)
            UpdateNotificationBuilder.build(
                    context, builder!!, android.R.drawable.stat_sys_download, verboseName,
                    notifyText, progressText, progress, contentIntent)
        } else UpdateNotificationBuilder.build(context, builder!!, notifyText, progressText, progress)
    }

    /**
     * Explicit intent aimed at the update dialog activity.
     */
    private fun createUpdateActivityIntent(uiContext: Context): Intent {
        return Intent(uiContext, UpdateActivity::class.java)
    }

    private fun createContentIntent(context: Context, intent: Intent): PendingIntent {
        // Mutability must be declared on API 31+. Every call uses request code 0 with
        // FLAG_UPDATE_CURRENT, so an existing PendingIntent for an equivalent intent takes the new
        // extras, because extras are ignored when intents are matched.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getActivity(
            context, 0, intent,
            flags
        )
    }
}
