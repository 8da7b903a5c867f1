/*
 * Shows one photo in a photo feed. bind stores the model and its ImageUrlStruct, sizes the image
 * view, starts a Lottie loading indicator and requests the image. The load callback later stops
 * the indicator or shows a failure icon. The struct is also stored as a view tag, so late
 * callbacks can tell whether the holder still shows that image. onRecycle undoes the visible state
 * of a bind, and setInverted and reapplyFit let the page change background or resize without
 * rebinding.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoPageCallbacks
import com.bytedance.awemeopen.bizmodels.feed.ImageUrlStruct
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.base.image.AoImageView
import android.graphics.Bitmap
import com.bytedance.awemeopen.infra.base.image.ImageLoadCallback
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.infra.util.ActivityUtils
import com.bytedance.awemeopen.infra.util.FileUtils2

class PhotoImageViewHolder(view: View, params: PhotoPageCallbacks) :
    BasePhotoViewHolder(view, params) {
    /**
     * Stays null until the first bind; getModel returns it.
     */
    private var photoModel: PhotoModel? = null

    private val imageView: AoImageView = view.findViewById(R.id.image_iv)
    private val loadingView = itemView.findViewById<AoAnimationLottieView>(R.id.loading_view)
    private val failView: ImageView = itemView.findViewById(R.id.image_load_fail)
    /**
     * The last bound struct, whose size reapplyFit reuses.
     */
    private var urlStruct: ImageUrlStruct? = null

    init {
        // Skin-adapted pages start with the container background, the same color that
        // setInverted(false) applies.
        if (params.config.adapterSkinMode) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.aos_bg_container))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(data: PhotoModel, position: Int) {
        photoModel = data
        urlStruct = data.urlStruct
        // The tag is set before loading starts, so the callbacks below compare against the newest
        // struct.
        imageView.setTag(R.id.slides_photo_preview_id, urlStruct)
        // The animation is configured with autoPlay off; loadImage is what starts it.
        loadLoadingAnimation()
        // A null struct is sized as 0x0, and loadImage then does nothing.
        fitView(imageView, urlStruct?.height ?: 0, urlStruct?.width ?: 0)
        loadImage(context, urlStruct)
        // Touches go to the page listener first. Without a listener this returns false, so the
        // event is not consumed.
        rootView.setOnTouchListener { v, e ->
            return@setOnTouchListener photoParams.pageListener?.onInterceptTouch(e) ?: false
        }
    }

    override fun onRecycle() {
        super.onRecycle()
        // Clears the failure icon, the indicator and the bitmap, so a reused holder does not show
        // the previous image's state.
        failView.visibility = View.GONE;
        stopLoadingAnimation(loadingView)
        imageView.setImageBitmap(null)
    }

    companion object {
        private const val TAG = "LottiesTestActivity"
    }

    override fun getModel(): PhotoModel? {
        return photoModel
    }

    override fun setInverted(inverted: Boolean) {
        super.setInverted(inverted)
        if (inverted) {
            itemView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.aos_const_bg_inverse)
            )
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.aos_bg_container))
        }
    }

    /**
     * Does nothing before the first bind or when the bound struct is null.
     */
    override fun reapplyFit() {
        urlStruct?.apply {
            fitView(imageView, this.height, this.width)
        }
    }

    private fun loadLoadingAnimation() {
        // The asset JSON is read again on every bind.
        val lottieJsonAnim =
            FileUtils2.readStreamAsString(context.assets.open("aos_common_feed_photo_loading.json"))
        loadingView.setAnimationConfigAndStartLoad(AoAnimConfig(
                AoAnimConfig.ResMode.JSON_STRING,
                lottieJsonAnim,
                autoPlay = false,
                onError = {
                    Log.d(TAG, "onError" + ActivityUtils.toStackTraceString(it))
                }
        ))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun loadImage(context: Context, urlStruct: ImageUrlStruct?) {
        urlStruct?.apply {
            // The fail view is hidden and the indicator started before each request, so a rebind
            // starts from a clean state.
            ViewVisibilityUtils.hide(failView)
            startLoadingAnimation(loadingView)
            val request = ImageRequest2(urlList)
            request.setPlaceholder(R.drawable.aos_common_feed_ic_video_loading_background)

            request.callback(object : ImageLoadCallback {
                override fun onLoadSuccess(bitmap: Bitmap) {
                    if (data == null) return
                    // the holder may have been rebound to another image meanwhile
                    if (imageView.getTag(R.id.slides_photo_preview_id) != this@apply) {
                        return
                    }
                    ViewVisibilityUtils.hide(failView)
                    stopLoadingAnimation(loadingView)
                }

                // The fail icon appears only if this request is still the current one.
                override fun onLoadFailed() {
                    if (imageView.getTag(R.id.slides_photo_preview_id) != this@apply) {
                        return
                    }
                    ViewVisibilityUtils.show(failView)
                    stopLoadingAnimation(loadingView)
                }
            })

            imageView.loadImage(request)

        }
    }
}
