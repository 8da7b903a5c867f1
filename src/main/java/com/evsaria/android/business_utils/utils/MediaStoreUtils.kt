package com.evsaria.android.business_utils.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream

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

    /** Copies the image at sourcePath into the media store under relativeDir as fileName; false on failure. */
    @JvmStatic
    fun copyImage(context: Context, sourcePath: String?, relativeDir: String, fileName: String): Boolean =
        copy(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sourcePath, relativeDir, fileName)

    /** Copies the video at sourcePath into the media store under relativeDir as fileName; false on failure. */
    @JvmStatic
    fun copyVideo(context: Context, sourcePath: String?, relativeDir: String, fileName: String): Boolean =
        copy(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, sourcePath, relativeDir, fileName)

    /** Saves bitmap as a JPEG image fileName under relativeDir in the media store; false on failure. */
    @JvmStatic
    fun saveImage(context: Context, fileName: String, relativeDir: String, bitmap: Bitmap): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir)
        }
        return try {
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            context.contentResolver.openOutputStream(uri)?.use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The file path of the saved image fileName under relativeDir: the media-store entry's path when
     * one exists, else the file in the public folder.
     */
    @JvmStatic
    fun getImagePath(context: Context, relativeDir: String, fileName: String): String {
        try {
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.MediaColumns.DATA),
                    MediaStore.MediaColumns.DISPLAY_NAME + "=?", arrayOf(fileName), null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val data = cursor.getString(0) ?: continue
                    val parent = File(data).parentFile ?: continue
                    if (parent.absolutePath.endsWith(relativeDir.trimEnd('/'))) {
                        return data
                    }
                }
            }
        } catch (e: RuntimeException) {
            // no media store access: fall back to the folder
        }
        @Suppress("DEPRECATION")
        return File(File(Environment.getExternalStorageDirectory(), relativeDir), fileName).absolutePath
    }

    private fun copy(context: Context, collection: Uri, sourcePath: String?, relativeDir: String, fileName: String): Boolean {
        val source = File(sourcePath ?: return false)
        if (!source.isFile) return false
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir)
        }
        return try {
            val uri = context.contentResolver.insert(collection, values) ?: return false
            context.contentResolver.openOutputStream(uri)?.use { out ->
                FileInputStream(source).use { it.copyTo(out) }
            } ?: return false
            true
        } catch (e: Exception) {
            false
        }
    }
}
