/*
 * Sets the downloader's log level and publishes a created download directory in downloadDir for
 * other code to read.
 */
package com.evsaria.android.shell.downloader

import android.content.Context
import android.util.Log
import com.evsaria.android.business_utils.config.AppConfig
import com.ss.android.socialbase.downloader.logger.Logger
import java.io.File

/** Sets up downloads (init_downloader): the download directory exists and the downloader's log level is set. */
object DownloaderInitializer {
    @Volatile
    var downloadDir: File? = null
        private set

    @Synchronized
    fun init(context: Context, debug: Boolean) {
        Logger.setLogLevel(if (debug) Log.DEBUG else Log.INFO)
        val configured = AppConfig.getDownloadDir()
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        // An absolute configured path is used as is; a relative one goes under the external files
        // dir, or the internal one when external is unavailable, with "download" when the setting
        // is empty.
        val dir = File(configured).let { if (it.isAbsolute) it else File(base, configured.ifEmpty { "download" }) }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        downloadDir = dir
    }
}
