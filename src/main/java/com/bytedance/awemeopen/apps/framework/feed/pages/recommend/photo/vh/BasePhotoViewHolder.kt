/*
 * Base for photo pages in a pager. It keeps the root view, the page callbacks and their context,
 * and gives subclasses a sizing routine plus helpers to show or hide a Lottie loading view.
 * fitView chooses a target box from the configured size, or from the screen when either configured
 * side is not positive, and passes it to ImageScaleUtils.fitImage. On tablets it also passes the
 * current orientation. Subclasses supply getModel and the PhotoStateListener hooks; setInverted
 * does nothing here, so overriding it is optional.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh

import android.util.Log
import android.view.View
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoPageCallbacks
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.utils.DeviceUtils2
import com.bytedance.awemeopen.apps.framework.utils.ImageScaleUtils
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView

abstract class BasePhotoViewHolder(view: View, params: PhotoPageCallbacks) :
    ItemHolder<PhotoModel>(view), PhotoStateListener {

    abstract override fun getModel(): PhotoModel?

    val rootView: View = view
    val photoParams: PhotoPageCallbacks = params
    protected val context = rootView.context

    override fun setInverted(inverted: Boolean) {}

    protected open fun fitView(
        view: View,
        imageHeight: Int,
        imageWidth: Int
    ): Boolean {
        val width: Int
        val height: Int
        val sizeCompare: Int
        val cutEdge: Int
        // Both configured sides must be positive. A config of 0x1920 falls back to the full screen
        // size.
        if (photoParams.config.width > 0 && photoParams.config.height > 0) {
            width = photoParams.config.width
            height = photoParams.config.height
        } else {
            width = ScreenUtils2.getScreenWidth(context)
            height = ScreenUtils2.getScreenHeight(context)
        }
        // Tablets pass height then width as given, along with the photo's aspect ratio, the scale
        // type and the current orientation.
        return if (DeviceUtils2.isPad(view.context)) {
            val photoRatio = ImageScaleUtils.aspectRatio(photoParams.feedItem)
            val photoScaleType = photoParams.config.scaleType
            ImageScaleUtils.fitImage(
                    view,
                    height,
                    width,
                    imageHeight,
                    imageWidth,
                    0,
                    photoRatio,
                    photoScaleType,
                    context.resources.configuration.orientation
            )
        } else {
            // On phones the longer side always goes in the first size slot. Both 1080x2340 and
            // 2340x1080 give a cutEdge of 2340 and a second argument of 1080, so the box ignores
            // rotation.
            sizeCompare = width
            if (sizeCompare > height) {
                cutEdge = sizeCompare
                ImageScaleUtils.fitImage(
                        view, cutEdge, height, imageHeight, imageWidth, 0,
                        ImageScaleUtils.aspectRatio(photoParams.feedItem), photoParams.config.scaleType
                )
            } else {
                cutEdge = height
                ImageScaleUtils.fitImage(
                        view, cutEdge, width, imageHeight, imageWidth, 0,
                        ImageScaleUtils.aspectRatio(photoParams.feedItem), photoParams.config.scaleType
                )
            }
        }
    }

    /**
     * With a null view only the log runs. Otherwise the view is made visible before playback
     * starts.
     */
    fun startLoadingAnimation(view: AoAnimationLottieView?) {
        view?.apply {
            ViewVisibilityUtils.show(this)
            start()
        }
        Log.d(TAG, "showLoadingAnimation")
    }

    fun stopLoadingAnimation(view: AoAnimationLottieView?) {
        // Hides the view and cancels playback, the reverse of startLoadingAnimation.
        view?.apply {
            ViewVisibilityUtils.hide(this)
            cancelAnimation()
        }
        Log.d(TAG, "showLoadingAnimation")
    }


    companion object {
        private const val TAG = "SlidesPhotoViewHolder"
    }

}
