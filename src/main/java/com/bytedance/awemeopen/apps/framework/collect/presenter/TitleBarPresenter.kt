package com.bytedance.awemeopen.apps.framework.collect.presenter

import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import android.content.res.Resources
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.AutoRTLImageView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.collect.CollectParameters
import com.bytedance.awemeopen.apps.framework.collect.dialog.AosCollectTipDialog
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.infra.base.image.AoImageView

import kotlin.math.roundToInt

class TitleBarPresenter(private val pgParameters: CollectParameters)
    : BasePresenter<Unit>(pgParameters.fragmentView) {

    private val titleBarLayout = findView<View>(R.id.collect_title_bar_layout)
    private val titleColorCtrl = findView<View>(R.id.title_color_ctrl)
    private val titleBarContent = findView<View>(R.id.title_bar_content_fl)
    private val backButton = findView<AutoRTLImageView>(R.id.back_btn)
    private val titleView = findView<DmtTextView>(R.id.title)
    private val tipsButton = findView<AoImageView>(R.id.title_bar_tips)
    private val scrollLayout = findView<DampScrollableLayout>(R.id.scroll_layout)
    private var scrollThreshold = 0

    private val statusBarHeight = ScreenUtils2.getStatusBarHeight(context)

    private val scrollListener = object : DampScrollableLayout.ScrollCallback {
        override fun onScroll(scrollY: Int, scrollRange: Int) {
            updateTitleAlpha(scrollY)
        }

        override fun onScrollRangeChanged(oldRange: Float, newRange: Float) {
        }

        override fun canScroll(): Boolean {
            return false
        }
    }

    private var tipDialog: AosCollectTipDialog? = null

    private val observer: Observer<String?> = Observer {

    }

    init {
        // Posted so titleBarLayout.height is the measured height. The bar grows by the status bar
        // height, and the content is padded down by the same amount so it sits below the status
        // bar.
        titleBarLayout.post {
            val height = titleBarLayout.height + statusBarHeight
            titleBarLayout.layoutParams.height = height
            titleBarContent.setPadding(0, statusBarHeight, 0, 0)
            // The threshold is 162dp minus the grown bar height. At density 3 with a 144px bar and
            // a 72px status bar it is 486 - 216 = 270px. It stays 0 until this post runs.
            scrollThreshold = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                162f,
                Resources.getSystem().displayMetrics
            ).roundToInt() - height
            // Tabs start just below the full bar, including the status bar part.
            scrollLayout.setTabsMarginTop(height)
        }
    }

    override fun onBind(unit: Unit) {
        // Inside AosFeedsHomeFragment, back switches the parent to page 0 instead of finishing the
        // activity.
        backButton.setOnClickListener {
            val parentFragment = pgParameters.collectFragment.parentFragment
            if (parentFragment is AosFeedsHomeFragment) {
                parentFragment.setCurrentPage(0)
            } else {
                pgParameters.activity?.finish()
            }
        }

        tipsButton.setOnClickListener {
            // With tipDialog null (before onBind or after onUnbind) the comparison is false and
            // the tap does nothing. An already visible dialog is not shown again.
            if (tipDialog?.isShowing == false) {
                tipDialog?.show()
            }
        }

        tipDialog = AosCollectTipDialog(context)
        // This callback drives updateTitleAlpha and is removed in onUnbind.
        scrollLayout.addScrollCallback(scrollListener)
        pgParameters.viewModel.username.observe(pgParameters.lifecycleOwner, observer)
    }

    private fun updateTitleAlpha(scrollY: Int) {
        // titleColorCtrl.alpha doubles as the bar state, 0 for transparent and 1 for opaque. Icons
        // and text colour are swapped only when that state flips, not on every scroll event.
        if (scrollY >= scrollThreshold) {
            if (titleColorCtrl.alpha == 0f) {
                // Over the opaque bar, night mode uses white icons with the dark primary text
                // colour, and day mode uses black icons.
                if (pgParameters.collectFragment.isNightMode()) {
                    backButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.aos_user_collect_back_white
                        )
                    )
                    titleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.aos_uikit_t_primary_dark
                        )
                    )
                    tipsButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.aos_user_collect_title_tips_white
                        )
                    )
                } else {
                    backButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.aos_user_collect_back_black
                        )
                    )
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.aos_text_reverse))
                    tipsButton.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.aos_user_collect_title_tips_black
                        )
                    )
                }
            }
            titleColorCtrl.alpha = 1f
            ViewVisibilityUtils.show(titleView)
        } else {
            // Back over the header, icons return to white in both modes. The title colour is left
            // as is because the title is hidden.
            if (titleColorCtrl.alpha == 1f) {
                backButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.aos_user_collect_back_white
                    )
                )
                tipsButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.aos_user_collect_title_tips_white
                    )
                )
            }
            titleColorCtrl.alpha = 0f
            ViewVisibilityUtils.hide(titleView)
        }
    }

    override fun onUnbind() {
        scrollLayout.removeScrollCallback(scrollListener)
        pgParameters.viewModel.username.removeObserver(observer)
        // Dropping the dialog makes later taps on the tips button a no-op.
        tipDialog = null
    }

}
