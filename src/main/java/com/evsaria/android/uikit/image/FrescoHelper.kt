package com.evsaria.android.uikit.image

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.SystemClock
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.view.DraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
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

        /** A load was handed to the pipeline (exception: what went wrong submitting it, or null). */
        fun onSubmit(url: String?, exception: Any?) {}

        /** A load's callback ran, on the main thread or not, duration ms after its submit. */
        fun onLoadCallback(url: String?, isMainThread: Boolean, duration: Long) {}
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
            if (view is SimpleDraweeView) {
                view.controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setOldController(view.controller)
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, info: ImageInfo?, animatable: Animatable?) {
                            imageLoadListener?.onLoadResult(true, SystemClock.elapsedRealtime() - start, "", url, null)
                        }

                        override fun onFailure(id: String?, throwable: Throwable?) {
                            imageLoadListener?.onLoadResult(false, SystemClock.elapsedRealtime() - start, "load_failed", url, throwable)
                        }
                    })
                    .build()
                return true
            }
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

    /**
     * Shows the first non-empty URL of the list in the view, requested with param (decode size)
     * and, for a drawee view, through a controller built by controllerBuilder (listener); false
     * when there is no URL.
     */
    @JvmStatic
    fun load(
        view: ImageView?,
        urls: List<IImageUrlInfo>?,
        param: ImageRequestBuilderParamWithoutUri?,
        controllerBuilder: DraweeControllerBuilderWithoutImageRequest?
    ): Boolean {
        val url = urls?.firstOrNull { !it.url.isNullOrEmpty() }?.url ?: return false
        view ?: return false
        if (view is DraweeView<*> && (param != null || controllerBuilder != null)) {
            val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            param?.applyTo(requestBuilder)
            val builder = controllerBuilder ?: DraweeControllerBuilderWithoutImageRequest.newBuilder()
            @Suppress("UNCHECKED_CAST")
            (view as DraweeView<com.facebook.drawee.generic.GenericDraweeHierarchy>).controller =
                builder.build(requestBuilder.build(), view.controller)
        } else {
            view.setImageURI(Uri.parse(url))
        }
        return true
    }

    /** The image's candidate URLs, loaded as above; autoPlay plays an animated image once shown. */
    @JvmStatic
    fun load(
        view: ImageView?,
        imageInfo: IImageInfo?,
        param: ImageRequestBuilderParamWithoutUri?,
        controllerBuilder: DraweeControllerBuilderWithoutImageRequest?,
        autoPlay: Boolean = false
    ): Boolean {
        val builder = (controllerBuilder ?: DraweeControllerBuilderWithoutImageRequest.newBuilder()).setAutoPlayAnimations(autoPlay)
        return load(view, imageInfo?.imageUrlList?.filterNotNull(), param, builder)
    }
}
