/*
 * Saves a base64 data URL image from the web page into the device's image media store.
 * storagePhoto checks the input, fills in the display name and MIME type, and commits a
 * SavePhotoTask to CancelableTaskManager. The task inserts the media store row, writes the decoded
 * image and broadcasts a media scan. The method and the task share one stream holder, so either
 * side can close the stream.
 */
package com.evsaria.android.m_web.bridge

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.utils.CancelableTaskManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.io.OutputStream

class MediaBridge {
    /**
     * These results are built once per bridge instance and reused by every call. The page tells
     * the outcomes apart by code 1 for success and code 2 for error.
     */
    private val successResult = BridgeResult.createSuccessResult(
            JSONObject().put("code", 1)
    )
    private val errorResult = BridgeResult.createErrorResult(
            data = JSONObject().put("code", 2)
    )

    @BridgeMethod(value = "media.storagePhoto", sync = "SYNC")
    fun storagePhoto(
            @BridgeContext
            bridgeContext: IBridgeContext,
            @BridgeParam("dataURL")
            dataUrl: String,
            @BridgeParam("filename")
            filename: String,
            @BridgeParam("extension")
            extension: String
    ) {

        val ref: Ref.ObjectRef<OutputStream?> = Ref.ObjectRef()
        try {
            // Input that is not a data URL, or that has a blank file name, is rejected before any
            // media store work.
            if (!dataUrl.startsWith("data:") || filename.isBlank()) {
                bridgeContext.callback(errorResult)
                return
            }

            // For "data:image/png;base64,AAAA" the first split keeps "data:image/png" and the
            // second split yields "image/png".
            val mimeType = dataUrl.split(";").first().split(":").last()
            val values: ContentValues = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)

            CancelableTaskManager.inst().commit(
            SavePhotoTask(
                    bridgeContext.activity?.contentResolver,
                    values,
                    bridgeContext,
                    ref,
                    dataUrl
            )
            )

            // Success is reported as soon as the task is committed. SavePhotoTask never calls
            // back, so the task's own outcome is not sent to the page.
            bridgeContext.callback(successResult)
        } catch (e: Throwable) {
            bridgeContext.callback(errorResult)
        } finally {
            runCatching { ref.element?.close() }
        }

    }

    // Writes the decoded image into the media store and asks the media scanner to index it.
    class SavePhotoTask(private val resolver: ContentResolver?,
                        private val values: ContentValues,
                        private val context: IBridgeContext,
                        private val ref: Ref.ObjectRef<OutputStream?>,
                        private val dataUrl: String): Runnable  {
        override fun run() {
            val uri = resolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            context.activity?.let {

                if (uri != null) {
                    ref.element = resolver?.openOutputStream(uri)
                    try {
                        // Only the text after the last comma is decoded, so
                        // "data:image/png;base64,AAAA" decodes "AAAA".
                        val bytes = Base64.decode(dataUrl.split(",").last(), Base64.DEFAULT)
                        // If the bytes can't be decoded, decodeByteArray returns null and nothing
                        // is written. Otherwise the bitmap is re-encoded as PNG, where the quality
                        // value 100 has no effect.
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.compress(Bitmap.CompressFormat.PNG, 100, ref.element!!)

                        ref.element?.flush()
                    } finally {
                        runCatching { ref.element?.close() }
                    }
                }

                // The broadcast is sent even when insert returned null, in which case the intent
                // has no data URI.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                it.sendBroadcast(intent)
            }
        }
    }
}
