// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.FileUtils2): file helpers of the container.
package com.bytedance.ies.android.rifle.utils

import android.content.Context
import com.google.gson.Gson
import java.io.File

object FileUtils2 {
    /** The app's external files dir, or null when there is no external storage. */
    @JvmStatic
    fun externalFilesDir(context: Context): File? = try {
        context.getExternalFilesDir(null)
    } catch (t: Throwable) {
        null
    }

    /** Where web downloads are saved: the app's external Download dir, else its files dir. */
    @JvmStatic
    fun getDownloadDir(context: Context): String {
        val external = try {
            context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)
        } catch (t: Throwable) {
            null
        }
        val dir = external ?: File(context.filesDir, "download")
        dir.mkdirs()
        return dir.absolutePath
    }

    @JvmStatic
    fun getGson(): Gson = RifleUtils.gson
}
