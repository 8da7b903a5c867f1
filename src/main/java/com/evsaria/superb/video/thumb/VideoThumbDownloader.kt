package com.evsaria.superb.video.thumb

import android.net.Uri
import com.evsaria.android.i_supplayer.VideoThumbInfoItem
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Fetches a video's seek-preview sprites (its big thumbnails) into the image disk cache ahead of
 * the first seek. Each sprite url is fetched once per process.
 */
object VideoThumbDownloader {
    private val requested = HashSet<String>()

    /** Whether any sprite of the list has not been asked for yet. */
    @Synchronized
    fun shouldDownload(list: List<VideoThumbInfoItem>): Boolean =
        list.any { item -> urlOf(item)?.let { it !in requested } == true }

    /** Asks the image pipeline for each sprite not asked for yet; callback(url, started). */
    fun download(list: List<VideoThumbInfoItem>, callback: ((String, Boolean) -> Unit)?) {
        for (item in list) {
            val url = urlOf(item) ?: continue
            if (!synchronized(this) { requested.add(url) }) continue
            val started = Fresco.hasBeenInitialized()
            if (started) {
                Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url)), null)
            } else {
                synchronized(this) { requested.remove(url) }
            }
            callback?.invoke(url, started)
        }
    }

    private fun urlOf(item: VideoThumbInfoItem): String? =
        item.url?.takeIf { it.isNotEmpty() } ?: item.backupUrl?.takeIf { it.isNotEmpty() }
}
