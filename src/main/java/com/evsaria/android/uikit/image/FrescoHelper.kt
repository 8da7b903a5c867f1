package com.evsaria.android.uikit.image

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.widget.ImageView
import com.ss.android.image.IImageInfo
import com.ss.android.image.IImageUrlInfo

/**
 * Loads the app's images (IImageInfo: candidate URLs tried in order) into views, and preloads
 * the ones a screen will soon need. Each load and preload is reported to the listener set with
 * setImageLoadListener (the image monitor).
 */
object FrescoHelper {

    interface ImageLoadListener {
        fun onLoadResult(success: Boolean, duration: Long, extra: String, firstUrl: String, throwable: Throwable?)

        fun onPreload(url: String?)
    }

    @Volatile
    private var imageLoadListener: ImageLoadListener? = null

    private val preloaded = LinkedHashSet<String>()

    @JvmStatic
    fun setImageLoadListener(listener: ImageLoadListener?) {
        imageLoadListener = listener
    }

    /** The first usable URL of the image, or null. */
    @JvmStatic
    fun firstUrl(imageInfo: IImageInfo?): String? =
        imageInfo?.imageUrlList?.firstOrNull { !it?.url.isNullOrEmpty() }?.url

    /**
     * Marks the image's first URL as wanted soon; the listener hears of it, and the URL is kept
     * so a later load of it counts as preloaded.
     */
    @JvmStatic
    fun preload(imageInfo: IImageInfo?, context: Context?) {
        val url = firstUrl(imageInfo) ?: return
        synchronized(preloaded) { preloaded.add(url) }
        imageLoadListener?.onPreload(url)
    }

    @JvmStatic
    fun isPreloaded(url: String?): Boolean = url != null && synchronized(preloaded) { url in preloaded }

    /** Shows the image's first URL in the view (a Drawee view fetches it); false when there is none. */
    @JvmStatic
    fun load(view: ImageView?, imageInfo: IImageInfo?): Boolean {
        if (view == null) return false
        val start = SystemClock.elapsedRealtime()
        val url = firstUrl(imageInfo)
        if (url == null) {
            imageLoadListener?.onLoadResult(false, 0L, "empty_url", "", null)
            return false
        }
        return try {
            view.setImageURI(Uri.parse(url))
            imageLoadListener?.onLoadResult(true, SystemClock.elapsedRealtime() - start, "", url, null)
            true
        } catch (t: Throwable) {
            imageLoadListener?.onLoadResult(false, SystemClock.elapsedRealtime() - start, "set_uri_failed", url, t)
            false
        }
    }

    /** Shows the first non-empty URL of the list in the view; false when there is none. */
    @JvmStatic
    fun load(view: ImageView?, urls: List<IImageUrlInfo>?): Boolean {
        val url = urls?.firstOrNull { !it.url.isNullOrEmpty() }?.url ?: return false
        view?.setImageURI(Uri.parse(url)) ?: return false
        return true
    }
}
