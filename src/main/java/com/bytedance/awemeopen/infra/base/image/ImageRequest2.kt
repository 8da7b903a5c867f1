package com.bytedance.awemeopen.infra.base.image

import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.bytedance.awemeopen.servicesapi.image.BitmapCallback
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
    private var placeholderDrawable: android.graphics.drawable.Drawable? = null
    private var errorResId = 0
    private var targetView: View? = null
    private var circle = false
    private var borderColor = 0
    private var borderWidth = 0
    private var backgroundColor: Int? = null
    private var scaleType: ImageView.ScaleType? = null
    private var width = 0
    private var height = 0
    private var blurRadius = 0
    private var bitmapCallback: ImageLoadCallback? = null
    private var autoRotate = false
    private var addCoverTag = false
    private var bitmapConfig: android.graphics.Bitmap.Config? = null

    fun setCenterCrop(centerCrop: Boolean) = apply { this.centerCrop = centerCrop }
    fun setCornerRadius(radius: Int) = apply { cornerRadius = radius }
    fun setPlaceholder(@DrawableRes resId: Int) = apply { placeholderResId = resId }
    fun setPlaceholder(drawable: android.graphics.drawable.Drawable?) = apply { placeholderDrawable = drawable }
    fun setErrorImage(@DrawableRes resId: Int) = apply { errorResId = resId }

    /** Crops the image to a circle (ImageLoadRequest.circleCrop). */
    fun setCircle(circle: Boolean) = apply { this.circle = circle }

    /** Colour of the border drawn round the (circle or rounded) image. */
    fun roundingBorder(color: Int) = apply { borderColor = color }
    fun setBorderColor(color: Int) = roundingBorder(color)
    fun setBorderWidth(px: Int) = apply { borderWidth = px }

    /** The backdrop shown while the image loads. */
    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

    /** The look most of the SDK's images take: centre-cropped. */
    fun applyDefaults() = apply { centerCrop = true }

    /** An explicit scale type; it wins over setCenterCrop. */
    fun setScaleType(scaleType: ImageView.ScaleType?) = apply { this.scaleType = scaleType }

    /** Decodes the image at this size in pixels (ImageLoadRequest.width/height). */
    fun setFixedDimension(widthPx: Int, heightPx: Int) = apply { width = widthPx; height = heightPx }

    /** Turns the image upright by its EXIF orientation. */
    fun enableAutoRotate(enabled: Boolean) = apply { autoRotate = enabled }

    /** Marks the target view as showing a dynamic (animated) cover: its tag is set to "dynamic_cover". */
    fun setAddCoverTag(add: Boolean) = apply { addCoverTag = add }
    /** The bitmap config the image is decoded with. */
    fun setConfig(config: android.graphics.Bitmap.Config) = apply { bitmapConfig = config }

    /** Blurs the image with this radius (0: sharp). */
    fun blur(radius: Int) = apply { blurRadius = radius }

    /** The builder forms the SDK's screens call these options by (AoLoadImageOptions). */
    fun centerCrop() = setCenterCrop(true)
    fun placeholderColor(@ColorRes colorRes: Int) = setPlaceholder(colorRes)
    fun targetView(view: View?) = apply { bindView(view) }
    fun target(view: View) = targetView(view)

    /** Receives the decoded bitmap (AoImageService.previewImage), or a failure. */
    fun callback(callback: ImageLoadCallback) = apply { bitmapCallback = callback }

    fun bindView(view: View?) {
        targetView = view
    }

    fun build(): ImageLoadRequest = buildRequest()

    fun buildRequest(): ImageLoadRequest = ImageLoadRequest().also {
        it.url = url ?: urls?.firstOrNull()
        it.urls = urls ?: url?.let { u -> listOf(u) }
        it.loadingResId = placeholderResId
        it.errorResId = errorResId
        it.radius = cornerRadius
        it.scaleType = scaleType ?: if (centerCrop) ImageView.ScaleType.CENTER_CROP else null
        it.targetView = targetView
        it.circleCrop = circle
        it.borderColor = borderColor
        it.borderWidth = borderWidth
        backgroundColor?.let { color -> it.placeholder = android.graphics.drawable.ColorDrawable(color) }
        placeholderDrawable?.let { d -> it.placeholder = d }
        it.width = width
        it.height = height
        it.blurRadius = blurRadius
        it.autoRotate = autoRotate
        if (addCoverTag) targetView?.tag = "dynamic_cover"
        bitmapConfig?.let { c -> it.bitmapConfig = c }
        bitmapCallback?.let { cb ->
            it.extraInfo = object : BitmapCallback {
                override fun onBitmapReady(bitmap: android.graphics.Bitmap) = cb.onLoadSuccess(bitmap)
                override fun onFailure() = cb.onLoadFailed()
            }
        }
    }
}
