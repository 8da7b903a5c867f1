/*
 * Drives the header cover of the collect page. It watches the view model's user and loads that
 * user's first cover image, and falls back to a fixed light or dark image when the user has none
 * or loading fails. A color mask over the cover takes the user's dark or light cover color, or
 * resource colors when those are missing or unparseable. Scroll callbacks from the scroll layout
 * stretch the header background on overscroll. onBind registers the scroll callback and the
 * observer, and onUnbind removes both, so the two calls must be paired.
 */
package com.bytedance.awemeopen.apps.framework.collect.presenter

import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.ColorDrawable2
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.collect.CollectParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.utils.DarkModeUtils
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2

class ProfileHeaderPresenter(private val pgParameters: CollectParameters) :
    BasePresenter<Unit>(pgParameters.fragmentView) {
    private val coverImage = findView<AoImageView>(R.id.collect_user_bg)
    private val headerBackgroundFrame = findView<FrameLayout>(R.id.header_background_frameLayout)
    private var scrollLayout = findView<DampScrollableLayout>(R.id.scroll_layout)

    /**
     * Latest user from the observer. Both refreshCoverView and getCoverMaskColor read it.
     */
    private var profileInfo: User? = null

    private val coverMaskView = findView<View>(R.id.collect_cover_mask)

    private val coverMaskDrawable = ColorDrawable2(
        context.resources.getColor(
            R.color.aos_profile_background_mark_color_default
        )
    )
    private val profileObserver = Observer<User?> {
        profileInfo = it
        refreshCoverView()
    }


    /**
     * 162dp converted to pixels with the system display metrics rather than the view's context.
     */
    private val coverHeight =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            162f,
            Resources.getSystem().displayMetrics
        )


    override fun onBind(data: Unit) {
        scrollLayout.addScrollCallback(scrollListener)
        coverMaskView.background = coverMaskDrawable
        pgParameters.viewModel.userInfo.observe(
            pgParameters.lifecycleOwner,
            profileObserver
        )
    }

    private val scrollListener = object : DampScrollableLayout.ScrollCallback {
        override fun onScrollTopReached(): Boolean {
            return false
        }

        override fun onDampScroll(dis: Float, speed: Float) {
        }

        override fun onScrollChanged(offset: Int, oldOffset: Int) {
            applyScrollOffset(offset)
        }

    }

    private fun applyScrollOffset(offset: Int) {
        if (offset <= 0) {
            // Only a pull past the top (offset at most zero) stretches the header. With
            // coverHeight at 324 pixels and offset -60, the scale is 384/324, about 1.19, and the
            // frame moves down 30 pixels. Positive offsets leave the last values in place.
            val scaleRatio = (coverHeight - offset.toFloat()) / coverHeight
            headerBackgroundFrame.scaleX = scaleRatio
            headerBackgroundFrame.scaleY = scaleRatio
            headerBackgroundFrame.translationY = -offset.toFloat() / 2
        }
    }

    override fun onUnbind() {
        scrollLayout.removeScrollCallback(scrollListener)
        pgParameters.viewModel.userInfo.removeObserver(
            profileObserver
        )
    }

    /**
     * A null user clears the image but leaves the mask color as it was.
     */
    private fun refreshCoverView() {
        val user = profileInfo
        if (null != user) {
            val defaultList = mutableListOf<String>()
            // Copies the first cover's URLs into a mutable list, or starts with an empty one, so
            // the fallback can be added.
            val list = user.coverAndHeadImageInfo?.coverList?.firstOrNull()?.urlStruct?.urlList?.toMutableList() ?: defaultList
            if (list.isEmpty()) {
                list.add(getCoverUrl())
            }
            coverImage.loadImage(ImageRequest2(list).centerCrop().callback(CoverLoadCallback()))
            // false asks for the user's own cover colors. The invalidate call below redraws the
            // mask.
            coverMaskDrawable.setColor(getCoverMaskColor(false), enableAlpha = true)
        } else {
            coverImage.setImageBitmap(null)
        }
        coverMaskView.invalidate()
    }

    private fun getCoverMaskColor(isDefault: Boolean): Int {
        val isDarkMode = DarkModeUtils.isDarkMode(context)
        val darkCoverColor =
            profileInfo?.coverAndHeadImageInfo?.coverList?.firstOrNull()?.darkCoverColor
        val lightCoverColor =
            profileInfo?.coverAndHeadImageInfo?.coverList?.firstOrNull()?.lightCoverColor
        val color = if (!isDefault && null != darkCoverColor && null != lightCoverColor) {
            // Color.parseColor throws for an empty or malformed color string; the resource colors
            // are used then.
            try {
                Color.parseColor(
                    if (isDarkMode) {
                        darkCoverColor
                    } else {
                        lightCoverColor
                    }
                )
            } catch (e: RuntimeException) {
                // Called with true, this takes the resource branch, so the recursion stops after
                // one step.
                getCoverMaskColor(true)
            }
        } else {
            if (isDarkMode) {
                context.resources.getColor(R.color.aos_profile_background_mark_color_dark)
            } else {
                context.resources.getColor(R.color.aos_profile_background_mark_color_light)
            }
        }
        return color

    }

    /**
     * Picks the fallback cover from the fragment's night-mode flag, while the mask color follows
     * DarkModeUtils.
     */
    private fun getCoverUrl(): String {
        return if (pgParameters.collectFragment.isNightMode())
            "https://images.example/company_header_image_dark.png"
        else
            "https://images.example/company_header_image_light.png"
    }

    inner class CoverLoadCallback : com.bytedance.awemeopen.infra.base.image.ImageLoadCallback {
        override fun onLoadSuccess(bitmap: android.graphics.Bitmap) {

        }

        /**
         * Posts a retry with the fallback cover. That request has no callback, so a second failure
         * does not retry again.
         */
        override fun onLoadFailed() {
            val urlList = getCoverUrl()
            // Handler() binds to the looper of the calling thread.
            Handler().post(
                CoverImageRunnable(urlList)
            )
        }

        inner class CoverImageRunnable(val url: String) : Runnable {
            override fun run() {
                coverImage.loadImage(ImageRequest2(url).centerCrop())
            }

        }
    }
}
