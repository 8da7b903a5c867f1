package com.bytedance.awemeopen.infra.base.image

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bytedance.awemeopen.servicesapi.image.ImageLoadRequest

/**
 * What to load into an AoImageView (a URL or a list of URLs to try) and how: crop, rounded
 * corners, placeholder and error images. The view binds itself, then the host's image service gets
 * the ImageLoadRequest built from it.
 */
class ImageRequest2 private constructor(private val url: String?, private val urls: List<String>?) {
    constructor(url: String?) : this(url, null)
    constructor(urls: List<String>?) : this(null, urls)

    private var centerCrop = false
    private var cornerRadius = 0
    private var placeholderResId = 0
    private var errorResId = 0
    private var targetView: View? = null

    fun setCenterCrop(centerCrop: Boolean) = apply { this.centerCrop = centerCrop }
    fun setCornerRadius(radius: Int) = apply { cornerRadius = radius }
    fun setPlaceholder(@DrawableRes resId: Int) = apply { placeholderResId = resId }
    fun setErrorImage(@DrawableRes resId: Int) = apply { errorResId = resId }

    fun bindView(view: View) {
        targetView = view
    }

    fun buildRequest(): ImageLoadRequest = ImageLoadRequest().also {
        it.url = url ?: urls?.firstOrNull()
        it.urls = urls ?: url?.let { u -> listOf(u) }
        it.loadingResId = placeholderResId
        it.errorResId = errorResId
        it.radius = cornerRadius
        it.scaleType = if (centerCrop) ImageView.ScaleType.CENTER_CROP else null
        it.targetView = targetView
    }
}
