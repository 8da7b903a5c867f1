/*
 * Drives the profile header background. It loads the user's cover image into the header, tints a
 * mask drawn over it, and scales the header while the scroll layout is pulled past its top. onBind
 * registers the scroll callback, sets the mask drawable and observes the view model's user
 * LiveData; onUnbind removes the callback and the observer. Each user emission stores the user and
 * reloads the image. When the user has no cover URLs it falls back to a banner URL from settings,
 * and if the load fails it posts one retry with that URL. The mask color comes from the cover's
 * dark or light color, or from theme colors when those are missing or cannot be parsed.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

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
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.utils.DarkModeUtils
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.base.image.ImageLoadCallback
import com.bytedance.awemeopen.infra.base.settings.SettingsManager

class ProfileBackgroundPresenter(pgParameters: UserProfilePgParameters) :
    BasePresenter<Unit>(pgParameters.fragmentView) {

    private val pgParams = pgParameters
    private var userInfo: User? = null
    /**
     * These views are looked up in property initializers, so they are resolved when the presenter
     * is constructed.
     */
    private val bgImage: AoImageView = findView(R.id.profile_user_bg)
    private val headerBackground: FrameLayout = findView(R.id.header_background_frameLayout)
    private var scrollLayout: DampScrollableLayout = findView(R.id.scroll_layout)
    private val coverMask: View = findView(R.id.profile_cover_mask)

    /**
     * Created with the default mask color. updateBackgroundImage later replaces its color, and
     * onBind installs it as the mask view's background.
     */
    private val colorMask: ColorDrawable2 = ColorDrawable2(
        context.resources.getColor(R.color.aos_profile_background_mark_color_default), 0.6F
    )
    /**
     * Every emission, including a repeat of the same user, reloads the image and recomputes the
     * mask color.
     */
    private val userObserver: Observer<User> = Observer { user ->
        userInfo = user
        updateBackgroundImage()
    }

    /**
     * 162dp converted to pixels using the system display metrics rather than the context's. At
     * density 3 this is 486px.
     */
    private val maxScrollHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 162f, Resources.getSystem().displayMetrics
    )
    private val scrollCallback = object : DampScrollableLayout.ScrollCallback {
        override fun onDampScroll(offset: Float, velocityY: Float) {

        }

        override fun onScrollChanged(l: Int, t: Int) {
            // The first coordinate is the value that applyScrollScale treats as scrollY.
            applyScrollScale(l)
        }

        override fun onDampRelease(): Boolean {
            return false
        }

    }

    /**
     * The observer is tied to the page's lifecycle owner, so LiveData also stops it when that
     * owner is destroyed; onUnbind removes it earlier than that.
     */
    override fun onBind(unit: Unit) {
        scrollLayout.addScrollCallback(scrollCallback)
        coverMask.setBackground(colorMask)
        pgParams.viewModel.getUserLiveData().observe(pgParams.lifecycleOwner, userObserver)
    }

    override fun onUnbind() {
        scrollLayout.removeScrollCallback(scrollCallback)
        pgParams.viewModel.getUserLiveData().removeObserver(userObserver)
    }

    /**
     * Only zero or negative values, meaning a pull past the top, change the header, and the scale
     * grows linearly with the pull. Example with maxScrollHeight 486px: scrollY -243 gives scale
     * (243 + 486) / 486 = 1.5 and translationY 121.5, while scrollY 0 gives scale 1 and
     * translation 0. Positive values leave the last scale and translation in place.
     */
    private fun applyScrollScale(scrollY: Int) {
        if (scrollY <= 0) {
            val scale = (-scrollY + maxScrollHeight) / maxScrollHeight
            headerBackground.scaleX = scale
            headerBackground.scaleY = scale
            headerBackground.translationY = -scrollY.toFloat() / 2
        }
    }

    private fun updateBackgroundImage() {
        if (userInfo != null) {
            // Copies the URL list of the first cover only. A missing level anywhere in the chain
            // gives an empty list.
            val coverList = userInfo?.coverAndHeadImageInfo?.coverList?.getOrNull(0)?.urlStruct?.urlList?.toMutableList() ?: mutableListOf()
            // Falls back to the settings banner only when the user has no cover URLs.
            if (coverList.isEmpty()) {
                val cover = getBannerCoverUrl()
                if (cover != null) {
                    coverList.add(cover)
                }
            }
            val request = AoLoadImageOptions(coverList).centerCrop()
                .callback(ImageLoadErrorListener(this))
            bgImage.loadImage(request)
            // Called with isDefaultCover left false, so the user's cover colors are used whenever
            // both are present.
            colorMask.updateColor(getCoverColor(), true)
        } else {
            // Without a user the image is cleared, and the mask keeps its last color.
            bgImage.setImageBitmap(null)
        }
        // Redraws the mask so that a changed color shows.
        coverMask.invalidate()
    }

    /**
     * A nested class that holds the presenter explicitly. Kotlin still lets it reach the
     * presenter's private bgImage and getBannerCoverUrl.
     */
    class ImageLoadErrorListener(private val presenter: ProfileBackgroundPresenter) :
        ImageLoadCallback {
        override fun onLoadFailed() {
            // 头图加载失败, 直接使用默认背景图
            val cover = presenter.getBannerCoverUrl()
            if (cover != null) {
                // Posts the retry instead of loading inside the failure callback. The no-argument
                // Handler binds to the calling thread's Looper.
                Handler().post(BannerRetryRunnable(cover, this))
            }
        }

        override fun onLoadSuccess(bitmap: android.graphics.Bitmap) {

        }

        class BannerRetryRunnable(
            private val cover: String,
            private val listener: ImageLoadErrorListener
        ) : Runnable {
            override fun run() {
                // This request has no callback, so a failed banner load does not post another
                // retry.
                val request = AoLoadImageOptions(cover).centerCrop()
                listener.presenter.bgImage.loadImage(request)
            }

        }
    }

    /**
     * Cover colors are used only when the first cover has both a dark and a light color. Dark mode
     * picks darkCoverColor, held in coverColorDefault, and light mode picks lightCoverColor, held
     * in coverColorInfo.
     */
    private fun getCoverColor(isDefaultCover: Boolean = false): Int {
        val isDarkMode = DarkModeUtils.isDarkMode(context)
        val coverColorDefault = userInfo?.coverAndHeadImageInfo?.coverList?.getOrNull(0)?.darkCoverColor
        val coverColorInfo = userInfo?.coverAndHeadImageInfo?.coverList?.getOrNull(0)?.lightCoverColor
        return if (isDefaultCover || coverColorDefault == null || coverColorInfo == null) {
            if (isDarkMode) context.resources.getColor(R.color.aos_profile_background_mark_color_dark)
            else context.resources.getColor(R.color.aos_profile_background_mark_color_light)
        } else {
            // Color.parseColor throws for an empty or malformed color string; the theme mask colors
            // are used then.
            try {
                Color.parseColor(if (isDarkMode) coverColorDefault else coverColorInfo)
            } catch (e: RuntimeException) {
                if (isDarkMode) context.resources.getColor(R.color.aos_profile_background_mark_color_dark)
                else context.resources.getColor(R.color.aos_profile_background_mark_color_light)
            }
        }
    }

    /**
     * Chooses the dark or light banner key with ToastUtils.isNightMode, which is a different check
     * from the DarkModeUtils one used for the mask color. It returns null when the settings hold
     * no ao_resource_config object.
     */
    private fun getBannerCoverUrl(): String?{
        val res = SettingsManager.getJsonObject("ao_resource_config")
        val coverUrl = res?.optString(if(ToastUtils.isNightMode(context))  "user_profile_banner_cover_dark" else "user_profile_banner_cover_light")
        return coverUrl
    }
}
