/*
 * Lets a web page pick photos or videos and get back thumbnails. call checks the activity, the
 * chooser service and the message, maps mode, allow_take_photo and max_images_count into chooser
 * arguments, and opens the chooser with an ImageSelectCallback. When picking finishes, the
 * callback commits a ResourcesWriteTask to CancelableTaskManager. That task fills the same res
 * object that was passed to call with one entry per item, holding the path and a JPEG Base64
 * thumbnail from ThumbnailEncoder, and then calls respond(1).
 */
package com.evsaria.android.m_web.old_jsb.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.bytedance.ies.web.jsbridge.JsMsg
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_chooser.ChooserCallback
import com.evsaria.android.i_chooser.IChooserModel
import com.evsaria.android.i_chooser.IChooserService
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.utils.CancelableTaskManager
import java.io.ByteArrayOutputStream
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

private const val THUMB_WIDTH = 260
private const val THUMB_HEIGHT = 260

/*
 * 获取图片
 */
class ChooseImageHandler : JsCallbackSender() {

    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        val activity = activity
        // A missing activity, chooser service or message params ends in callFailure before the
        // chooser opens.
        if (activity == null) {
            callFailure()
            return
        }
        val imageSelector =
                ServiceManager.getService(IChooserService::class.java) as? IChooserService
        if (imageSelector == null) {
            callFailure()
            return
        }
        if (msg == null || msg.params == null) {
            callFailure()
            return
        }
        // Cleared because the reply comes later, from ResourcesWriteTask through respond.
        msg.needCallback = false
        // Absent params mean photo mode, taking photos allowed and up to 4 items; an unknown mode
        // string also gets the photo bits.
        val mode = msg.params.optString("mode", "photo")
        val allowTakePhoto = msg.params.optBoolean("allow_take_photo", true)
        val maxCount = msg.params.optInt("max_images_count", 4)
        // Chooser mode bits: 3 for photos, 8 for videos, 11 for both
        var flag = when (mode) {
            "photo" -> 3
            "video" -> 8
            "both" -> 11
            else -> 3
        }
        if (allowTakePhoto){
            // Bit 4 lets the user take a photo from the chooser
            flag = flag or 4
        }
        imageSelector.selectImages(
            activity,
            flag,
            if (maxCount > 1) 1 else 0,
            maxCount,
            ImageSelectCallback(this, res)
        )
    }

    companion object ThumbnailEncoder {

        /**
         * Returns null when the file is missing or will not decode; otherwise returns a data URI
         * of the bitmap compressed as JPEG at quality 60.
         */
        private fun toBase64Thumbnail(path: String): String? {
            val file = File(path)
            if (file.exists()) {
                val bitmap = decodeSampledBitmap(path)
                bitmap?.let {
                    val output = ByteArrayOutputStream()
                    it.compress(Bitmap.CompressFormat.JPEG, 60, output)
                    return "data:image/jpeg;base64," + Base64.encodeToString(output.toByteArray(), Base64.DEFAULT)
                }
            }
            return null
        }

        /**
         * The first pass reads only the image size, without allocating pixels; the second pass
         * decodes with the sample size derived from that size.
         */
        private fun decodeSampledBitmap(path: String): Bitmap? {
            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(path, options)
            //Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(THUMB_WIDTH, THUMB_HEIGHT, options)
            //Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(path, options)
        }

        /**
         * Takes the smaller of the two rounded ratios: for example, 390x300 gives round(1.5)=2 for
         * width and round(1.15)=1 for height, so 1. Images within 260x260 keep 1.
         */
        private fun calculateInSampleSize(reqW: Int, reqH: Int, options: BitmapFactory.Options): Int {
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            if (height > reqH || width > reqW) {
                val halfHeight = Math.round(height / reqH.toFloat())
                val halfWidth = Math.round(width / reqW.toFloat())
                inSampleSize = Math.min(halfHeight, halfWidth)
            }
            return inSampleSize
        }
    }

    class ImageSelectCallback(
            private val handler: ChooseImageHandler,
            private val res: JSONObject?
    ) : ChooserCallback {

        override fun onChooseFinished(
            modelList: List<IChooserModel>,
            videoDuration: Long?,
            localId: String?
        ) {
            CancelableTaskManager.inst().commit(ResourcesWriteTask(handler, res, modelList))
        }

        class ResourcesWriteTask(
            private val handler: ChooseImageHandler,
            private val res: JSONObject?,
            private val localMediaList: List<IChooserModel>
        ) : Runnable {

            override fun run() {
                res?.apply {
                    // Every item yields an entry. A failed thumbnail becomes an empty string, and
                    // org.json leaves resource_id out when filePath is null.
                    val list = localMediaList.mapNotNull {
                        val base64 = try {
                            ThumbnailEncoder.toBase64Thumbnail(it.filePath.orEmpty())
                        } catch (e: Exception) {
                            null
                        }
                        JSONObject().put("resource_id", it.filePath)
                                .put("thumb_base64_data", base64 ?: "")
                    }
                    put("resources",  JSONArray(list))
                }
                // Runs even when res is null, so the page is answered with nothing written.
                handler.respond(1)
            }
        }


    }
}
