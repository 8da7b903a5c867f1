/*
 * Shows and dismisses a single "added to collection" pop view for the feed, anchored to the feed's
 * vertical view pager. Only one snackbar is held in the object at a time. Showing a new one first
 * posts a dismiss for the old one. Both show and dismiss go through AoPool.postFront rather than
 * running inline. CollectSnackbarListener clears the held reference only after the current pop
 * view has been dismissed. A foreground listener registered on first use of the object also
 * dismisses the snackbar when the app goes to the background.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.popup.InteractivePopView
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.utils.ActivityTracker
import com.bytedance.awemeopen.apps.framework.utils.FastClickUtils
import com.bytedance.awemeopen.apps.framework.utils.SchemeRouter
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.infra.base.task.AoPool
import kotlin.math.min
import kotlin.math.roundToInt

object CollectSnackbarHelper {

    /**
     * This is the one pop view the helper tracks. It holds a view tied to an Activity, and it is
     * reset to null only through pendingCallbacks once that same pop view reports afterDismiss.
     */
    @SuppressLint("StaticFieldLeak")
    private var snackbar: InteractivePopView? = null
    /**
     * Holds actions queued by afterShow. They are drained and run in afterDismiss, but only when
     * the pop view being dismissed is still the one held in snackbar.
     */
    private val pendingCallbacks = mutableListOf<(() -> Unit)>()

    /**
     * Runs on first access of the object, so the background listener is registered together with
     * the singleton.
     */
    init {
        ActivityTracker.addForegroundListener(CollectSnackbarCallbacks())
    }

    fun showCollectSnackbar(
        context: Activity,
        pageConfig: FeedPageConfig,
        clickCallback: () -> Unit,
        showCallback: () -> Unit
    ) {
        // Any snackbar already on screen gets a posted dismiss before snackbar is reassigned
        // below. dismissSnackbar captures the old instance, so the reassignment does not redirect
        // that dismiss.
        dismissSnackbar()

        val bottomOffset = getBottomOffset(context, pageConfig)

        // The width is the shorter screen side, so a 1080x2400 screen gives 1080 in either
        // orientation. The pop view is anchored to feed_content_viewpager at x 0 and y
        // bottomOffset.
        val params = InteractivePopView.Builder(context)
            .withWidth(getMinScreenSize(context))
            .withFocusable(false)
            .withOutsideTouchable(true)
            .withRightImage(R.drawable.aos_ic_snackbar_success_bl_social_familiar)
            .withLeftText(R.string.aos_common_feed_add_collection_success)
            .withRightText(if (isFavoriteListEnabled(pageConfig)) R.string.aos_tob_common_feed_add_collection_success_go else R.string.aos_common_feed_add_collection_success_go)
            .withLeftImage(R.drawable.aos_collect_ic_snackbar)
            .withContentBackground(R.drawable.aos_collection_bg_snack_bar_skin)
            .withHeight(ToastUtils.dpToPx(context, 48f).toInt())
            .withAnchor(
                (context.findViewById<VerticalViewPager>(R.id.feed_content_viewpager)),
                0,
                bottomOffset
            )
            .withCallback(CollectSnackbarListener())

        // The field is set before the queued show runs, so isSnackbarShowing and dismissSnackbar
        // already see this instance.
        snackbar = InteractivePopView(params)

        snackbar?.contentView?.setOnClickListener(
            CollectClickListener(
                clickCallback,
                pageConfig,
                context
            )
        )

        // Both calls are queued together, and showCallback runs before the pop view is shown.
        postTask { showCallback(); snackbar?.show() }
    }

    /**
     * Returns true only for a non-teenager page on a Tob host whose "ao_favorite_config" JSON
     * setting has allow_home_favorite_list set to true. A missing setting or key gives false.
     */
    private fun isFavoriteListEnabled(config: FeedPageConfig): Boolean {
        if (!config.isTeenagerModel && AoEnvironment.isTobHost) {
            val favoriteConfig = SettingsManager.getJsonSetting("ao_favorite_config")
            if (favoriteConfig != null && favoriteConfig.optBoolean("allow_home_favorite_list", false)) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing if no snackbar is held or it is not showing. The posted task captures the
     * current instance, so it still dismisses this pop view even if snackbar has been replaced by
     * the time it runs.
     */
    fun dismissSnackbar() {
        if (snackbar == null) {
            return
        }
        if (isSnackbarShowing()) {
            val current = snackbar
            postTask { current?.dismiss() }
        }
    }

    fun isSnackbarShowing(): Boolean {
        val popView = snackbar
        return popView != null && popView.isShowing()
    }

    /**
     * Every show and dismiss passes through here. Their order relative to other work depends on
     * AoPool.postFront.
     */
    private fun postTask(function: () -> Unit) {
        AoPool.postFront { function() }
    }

    /**
     * onShown queues a reset of the snackbar field and onDismissed of the current snackbar runs
     * every queued action, so the field is cleared only after the current snackbar goes away.
     */
    class CollectSnackbarListener : InteractivePopView.Callback2 {
        override fun afterShow(obj: InteractivePopView) {
            pendingCallbacks.add { snackbar = null }
        }
        override fun beforeDismiss(obj: InteractivePopView) {}
        override fun afterDismiss(obj: InteractivePopView) {
            // Dismissal of an older pop view that has been replaced is ignored. That way the newer
            // reference is not cleared, and its pending actions are kept.
            if (snackbar !== obj) {
                return
            }
            // The list is copied and cleared before the actions run, so any action added while
            // they run stays queued for the next dismissal instead of changing the list being
            // iterated.
            val callbacks = pendingCallbacks.toList()
            pendingCallbacks.clear()
            callbacks.forEach {
                it.invoke()
            }
        }
    }

    class CollectClickListener(
        private val clickCallback: () -> Unit,
        private val pageConfig: FeedPageConfig,
        private val activity: Activity
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Rapid repeated taps are dropped before any callback or navigation happens.
            if (FastClickUtils.isFastClick(view)) {
                return
            }

            // The order is caller callback, then navigation, then dismiss. With the favorite list
            // enabled the collect page opens; otherwise the user homepage scheme opens.
            clickCallback()
            if (isFavoriteListEnabled(pageConfig)) {
                AuthorPageHelper.openCollectPage(activity, null, null)
            } else {
                SchemeRouter.openScheme(activity, "snssdk1128://user/homepage")
            }
            dismissSnackbar()
        }

    }

    fun getMinScreenSize(context: Activity): Int {
        val screenSize = getScreenSize(context)
        // For example, a 2400x1080 display returns 1080.
        return min(screenSize.first, screenSize.second)
    }

    /**
     * getRealMetrics reports the full display size without subtracting system decorations. If the
     * service is not a WindowManager, the metrics stay at their defaults, which are zero.
     */
    private fun getScreenSize(activity: Activity): Pair<Int, Int> {
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE)
        val displayMetrics = DisplayMetrics()
        if (windowManager is WindowManager) {
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        }
        return Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * Uses the system density, not the activity's. At density 3, a non-full-screen page gives 36 +
     * bottomMarginPxIfNotFullScreen. A full-screen page gives 36 with the keyboard visible and 144
     * without it.
     */
    fun getBottomOffset(context: Activity, pageConfig: FeedPageConfig): Int {
        return if (!pageConfig.fullScreen) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt() + pageConfig.bottomMarginPxIfNotFullScreen
        } else if (ScreenUtils2.isKeyboardVisible(context)) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt()
        } else {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, Resources.getSystem().displayMetrics).roundToInt()
        }
    }
}
