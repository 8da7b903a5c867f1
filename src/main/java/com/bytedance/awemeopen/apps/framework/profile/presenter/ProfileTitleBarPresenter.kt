/*
 * Sizes the profile title bar to sit under the status bar, and switches it between a transparent
 * and a filled look as the profile content scrolls. The init block measures the bar after layout
 * and derives the scroll threshold. onBind wires the back button, the scroll callback and the
 * title observer, and onUnbind removes the callback and the observer, so each bind needs a
 * matching unbind. The alpha of titleColorCtrl doubles as the flag for which back icon is showing.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.AutoRTLImageView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import kotlin.math.roundToInt

class ProfileTitleBarPresenter(pgParameters: UserProfilePgParameters) :
    BasePresenter<Unit>(pgParameters.fragmentView) {
    private val parameters = pgParameters
    private val titleBarLayout: View = findView(R.id.profile_title_bar_layout)
    private val titleColorCtrl: View = findView(R.id.title_color_ctrl)
    private val titleBarContent: View = findView(R.id.title_bar_content_fl)
    private val backButton = findView(R.id.back_btn) as AutoRTLImageView
    private val titleView = findView(R.id.title) as DmtTextView
    private var scrollLayout = findView(R.id.scroll_layout) as DampScrollableLayout

    private val backIcon =
        AnimatedVectorDrawableCompat.create(context, R.drawable.aos_profile_ic_back)
    private val backReverseIcon =
        AnimatedVectorDrawableCompat.create(context, R.drawable.aos_profile_ic_back_reverse)

    /**
     * 用户触发标题栏颜色渐变的偏移量
     */
    private var scrollThreshold: Int = 0
    private val statusBarHeight =
        ScreenUtils2.getStatusBarHeight(context)

    init {
        // Posting defers the work until the bar has been laid out, so height is the measured
        // value. Until then scrollThreshold stays 0, and any non-negative scroll position counts
        // as past it.
        titleBarLayout.post {
            val h = titleBarLayout.height + statusBarHeight
            titleBarLayout.layoutParams.height = h
            titleBarContent.setPadding(0, statusBarHeight, 0, 0)
            val dp162 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 162F, Resources.getSystem().displayMetrics
            ).roundToInt()
            // The threshold is 162dp minus the grown bar height. For example, a 120px bar plus a
            // 60px status bar gives h = 180, and at density 3 the 486px value leaves
            // scrollThreshold = 306. It uses the system display metrics rather than the context's.
            scrollThreshold = dp162 - h
            // Tabs are pushed down by the same height so they start below the enlarged bar.
            scrollLayout.setTabsMarginTop(h)
        }
    }

    /**
     * Kept as a field so onUnbind can remove the same observer instance that onBind registered.
     */
    private val titleObserver = object : Observer<String> {
        override fun onChanged(title: String?) {
            setTitleText(title)
        }
    }

    override fun onBind(data: Unit) {
        backButton.setOnClickListener {
            // Inside the feeds home container, back switches that container to page 0 instead of
            // closing anything; otherwise the hosting activity, if present, is finished.
            val parentFrg = parameters.profileFragment.parentFragment
            if (parentFrg is AosFeedsHomeFragment) {
                parentFrg.setCurrentPage(0)
            } else {
                parameters.activity?.finish()
            }
        }
        scrollLayout.addScrollCallback(scrollListener)
        parameters.viewModel.title.observe(parameters.lifecycleOwner, titleObserver)
    }

    private fun setTitleText(title: String?) {
        // Null and empty titles both render as an empty string.
        titleView.text = if (title.isNullOrEmpty()) "" else title
    }

    private val scrollListener = object : DampScrollableLayout.ScrollCallback {
        override fun onScroll(currentY: Int, maxY: Int) {
            updateBackButtonState(currentY)
        }

        override fun onDampScroll(offset: Float, progress: Float) {
        }

        override fun onScrollTopReached(): Boolean {
            return false
        }
    }

    /**
     * Below the threshold the bar is cleared and the title made invisible; at or above it the bar
     * is filled and the title shown. The icon animation runs only when the scroll crosses to the
     * other side, which is detected by alpha being exactly 1 or 0, and only if that icon is not
     * already set. Any animation still running on the old drawable is stopped first. With
     * scrollThreshold 306, moving from y 400 to y 200 swaps in backReverseIcon and starts it once;
     * further scrolls below 306 only reassign alpha.
     */
    private fun updateBackButtonState(scrollY: Int) {
        if (scrollY < scrollThreshold) {
            if (titleColorCtrl.alpha == 1.0f) {
                if (backButton.drawable != backReverseIcon) {
                    backButton.drawable.run {
                        if (this is AnimatedVectorDrawableCompat && isRunning) {
                            stop()
                        }
                    }
                    backButton.setImageDrawable(backReverseIcon)
                    // AnimatedVectorDrawableCompat.create returns null when the resource cannot be
                    // loaded, and in that case nothing is started.
                    backReverseIcon?.start()
                }
            }
            titleColorCtrl.alpha = 0.0f
            ViewVisibilityUtils.invisible(titleView)
        } else {
            if (titleColorCtrl.alpha == 0.0f) {
                if (backButton.drawable != backIcon) {
                    backButton.drawable.run {
                        if (this is AnimatedVectorDrawableCompat && isRunning) {
                            stop()
                        }
                    }
                    backButton.setImageDrawable(backIcon)
                    backIcon?.start()
                }
            }
            titleColorCtrl.alpha = 1.0f
            ViewVisibilityUtils.show(titleView)
        }
    }

    override fun onUnbind() {
        scrollLayout.removeScrollCallback(scrollListener)
        parameters.viewModel.title.removeObserver(titleObserver)
    }
}
