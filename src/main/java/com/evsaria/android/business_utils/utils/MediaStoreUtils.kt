package com.evsaria.android.business_utils.utils

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Media-store look-ups for files the app saved to shared storage. */
object MediaStoreUtils {

    /**
     * The folder holding the saved video fileName under relativeDir (e.g. DCIM/app): the folder of
     * the media-store entry when one exists, else the public folder itself.
     */
    @JvmStatic
    fun getVideoPath(context: Context, relativeDir: String, fileName: String): String {
        try {
            context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.MediaColumns.DATA),
                    MediaStore.MediaColumns.DISPLAY_NAME + "=?", arrayOf(fileName), null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val data = cursor.getString(0) ?: continue
                    val parent = File(data).parentFile ?: continue
                    if (parent.absolutePath.endsWith(relativeDir.trimEnd('/'))) {
                        return parent.absolutePath
                    }
                }
            }
        } catch (e: RuntimeException) {
            // no media store access: fall back to the folder
        }
        @Suppress("DEPRECATION")
        return File(Environment.getExternalStorageDirectory(), relativeDir).absolutePath
    }
}
