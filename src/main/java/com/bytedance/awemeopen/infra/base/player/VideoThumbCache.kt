/*
 * Downloads thumbnail sprite sheets into the app cache and crops single tiles from them for a
 * playback position. requestThumb records the current VideoThumbInfo2 and starts a throttled
 * download keyed by URL, and the download callback later marks that entry ready or failed.
 * getThumbBitmap reads geometry from the info last passed to requestThumb, so it returns null
 * until requestThumb has run and the download is ready.
 */
package com.bytedance.awemeopen.infra.base.player

import android.graphics.Bitmap
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadCallback
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadRequest
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadResponse
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.FileUtils2
import java.io.File

class VideoThumbCache {
    /**
     * decodeThumbRegion rebuilds this same path by hand when it opens the file.
     */
    private val cacheDir = File(ApplicationHolder.application.cacheDir, "video_thumb")
    /**
     * Keyed by URL; state is 0 new, 1 downloading, 2 ready, 3 failed.
     */
    private val thumbInfoMap = mutableMapOf<String, VideoThumbInfo2>()
    private var currentInfo: VideoThumbInfo2? = null
    /**
     * Time of the last download start, used for the 500 ms throttle.
     */
    private var lastUpdateTime: Long = 0

    fun requestThumb(info: VideoThumbInfo2) {
        // Set before the early returns, so an info with no file name or URL still becomes current
        // and getThumbBitmap then yields null.
        currentInfo = info
        val fileName = info.fileName ?: return
        val url = info.url
        if (url.isNullOrEmpty()) {
            return
        }
        val status = thumbInfoMap[url]
        // Any entry that is not ready is replaced by the caller's info object, whose own state is
        // then the one tracked.
        if (status == null || !status.isReady()) {
            val thumbFile = File(cacheDir, fileName)
            // Evicting before inserting means a full clear removes only older entries, not this
            // one.
            evict()
            thumbInfoMap[url] = info

            // Allows at most one download start per 500 ms across all URLs; a skipped request is
            // not queued and is retried only on a later requestThumb call.
            if (System.currentTimeMillis() - lastUpdateTime > 500) {
                val thumbInfo = thumbInfoMap[url]
                // Checks the info just stored: state 0 or 3 starts a download, while 1 or null
                // skips it.
                if (thumbInfo != null && thumbInfo.needsDownload()) {
                    lastUpdateTime = System.currentTimeMillis()
                    // 1: downloading
                    info.state = 1
                    val callback = ThumbDownloadCallback(thumbFile)
                    var builder = AoDownloadRequest.Builder(AoFromSource.download)
                    val request = builder.setUrl(url).setTargetFile(thumbFile).build()
                    AoNetFacade.startDownload(request, callback)
                }
            }
        }
    }

    fun getThumbBitmap(position: Long): Bitmap? {
        currentInfo?.let {
            val intervalSeconds = it.intervalSeconds ?: return null
            if (intervalSeconds == 0) return null
            val url = it.url
            if (url.isNullOrEmpty()) {
                return null
            }
            val thumbInfo = thumbInfoMap[url] ?: return null
            if (!thumbInfo.isReady()) return null
            // Example: position 65400 ms gives 65 s; with intervalSeconds 10 the tile index is 6.
            var start = position.toInt() / 1000
            val index = start / intervalSeconds
            return decodeThumbRegion(index)

        }
        return null
    }

    private fun evict() {
        // Over 10 MiB, the whole directory is deleted and every state is forgotten, so each sheet
        // downloads again on its next request.
        val totalSize = FileUtils2.getTotalSize(cacheDir)
        // 10 MB
        if (totalSize > 10485760) {
            FileUtils2.delete(cacheDir)
            thumbInfoMap.clear()
        }
    }

    private fun decodeThumbRegion(index: Int): Bitmap? {
        val rect = Rect()
        val columns = currentInfo?.columns ?: 0
        val tileWidth = currentInfo?.tileWidth ?: 0
        val tileHeight = currentInfo?.tileHeight ?: 0
        val thumbCount = currentInfo?.thumbCount ?: 0
        // Clamps past the last tile, for example thumbCount 20 and index 25 gives 19.
        val thumbIndex = if (index + 1 > thumbCount) {
            thumbCount - 1
        } else {
            index
        }
        // Tiles run row by row, for example with 5 columns and 160x90 tiles, index 7 is column 2,
        // row 1, giving rect (320,90)-(480,180).
        rect.left = (thumbIndex % columns) * tileWidth
        rect.top = (thumbIndex / columns) * tileHeight
        rect.right = rect.left + tileWidth
        rect.bottom = rect.top + tileHeight
        // Any decode error, such as a missing file or a bad rect, returns null. The decoder is
        // recycled after each call, so every call opens the file again.
        return try {
            val sb = StringBuilder()
            sb.append(File(ApplicationHolder.application.cacheDir, "video_thumb").path)
            sb.append('/')
            sb.append(currentInfo?.fileName)
            val regionDecoder = BitmapRegionDecoder.newInstance(sb.toString(), false)
            val decodeRegion = regionDecoder.decodeRegion(rect, null)
            regionDecoder.recycle()
            decodeRegion
        } catch (ignore: Exception) {
            null
        }
    }

    inner class ThumbDownloadCallback(private val targetFile: File) : AoDownloadCallback {

        override fun onStart(taskId: Int) {
        }

        override fun onProgress(taskId: Int, current: Long, total: Long) {
        }

        override fun onFinish(
            taskId: Int,
            request: AoDownloadRequest,
            response: AoDownloadResponse
        ) {
            // The state change is handed to AoPool.postFront rather than applied inside the
            // callback.
            AoPool.postFront {
                // Looked up by request URL; if evict cleared the map meanwhile there is nothing to
                // update, and a success with no file on disk leaves the state unchanged.
                if (!response.isSuccessful()) {
                    // 3: failed
                    thumbInfoMap[request.url]?.state = 3
                } else if (targetFile.exists()) {
                    // 2: ready
                    thumbInfoMap[request.url]?.state = 2
                }
            }
        }

        override fun onCancel(taskId: Int, request: AoDownloadRequest) {
        }
    }

    companion object {

    }
}
