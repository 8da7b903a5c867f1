/*
 * Hosts a FeedListFragment below a title bar and passes it list settings copied from the launching
 * intent, with each value coerced to the expected type. If the intent has no extras, the activity
 * finishes at once. Detail pages open through FragmentSwitchHelper, in a container inside this
 * activity or, failing that, as a separate activity. While a detail page or full-screen video
 * shows, swiping right to close is turned off and the status bar padding or visibility changes.
 * Back presses go first to the detail fragment, then to the video player, then to the base
 * activity, and onStop is handed to LifecycleHook.
 */
package com.evsaria.superb.feedui.view

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.ss.android.girls.uikit.base.ISlideView
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.uikit.base.StatusBarContentUtil
import com.evsaria.android.uikit.base.slide.CustomSlideView
import com.evsaria.android.uikit.base.slide.SlideActivity
import com.evsaria.android.uikit.widget.CommonTitleLayout
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.ImmersiveBarHelper
import com.evsaria.android.video.IVideoFullScreenHost
import com.evsaria.android.video.FullScreenStateManager
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.i_feedui.docker.depend.DetailDependency
import com.evsaria.superb.i_feedui_common.interfaces.FeedInfoListener
import com.evsaria.superb.m_feedui_common.util.FragmentSwitchHelper
import com.evsaria.superb.video.fullscreen.FullScreenListener

class WebFeedListActivity : SlideActivity(), IVideoFullScreenHost, DetailDependency, FeedInfoListener, FullScreenListener {

    /**
     * This is assigned in onCreate before the extras check, so it is set even when the activity
     * finishes early.
     */
    private lateinit var feedList: FeedListFragment

    /**
     * The same tag is used to find a fragment restored by the fragment manager and to add the new
     * one, so a recreated activity reuses the restored instance.
     */
    private val fragmentTag = "web_feed_list_fragment"

    /**
     * getSlideView creates this lazily, and it stays null until then, so the ?. calls below do
     * nothing before that.
     */
    private var slideView: CustomSlideView? = null

    private lateinit var statusBarHelper: ImmersiveBarHelper

    private var titleLayout: CommonTitleLayout? = null

    private val detailFragmentHelper = FragmentSwitchHelper()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Each onTrace pair marks the start (true) and end (false) of a lifecycle method, so every
        // exit path must send the false call.
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.WebFeedListActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // The top padding equals the status bar height, which keeps the content below the
        // transparent status bar set in modifyStatusBar.
        statusBarHelper = ImmersiveBarHelper(this, getRootView())
        getRootView()?.setPadding(0, DeviceInfoUtil.getStatusBarHeight(this), 0, 0)
        feedList = (supportFragmentManager?.findFragmentByTag(fragmentTag) as? FeedListFragment) ?: FeedListFragment()
        // With no extras the activity closes, and the end trace is sent here because the return
        // skips the one at the bottom.
        feedList.arguments = createFragmentArguments() ?: run {
            finish()
            ActivityAgent.onTrace("com.evsaria.superb.feedui.view.WebFeedListActivity", "onCreate", false)
            return
        }
        // commitAllowingStateLoss commits even after state has been saved, instead of throwing.
        supportFragmentManager.beginTransaction().replace(R.id.feed_list_fragment_container, feedList as Fragment, fragmentTag).commitAllowingStateLoss()
        titleLayout = findViewById(R.id.title_layout)
        titleLayout?.leftImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        (intent?.extras?.getString("title", "") ?: "").apply { titleLayout?.titleTextView?.text = this }
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.WebFeedListActivity", "onCreate", false)
    }

    /**
     * 根据intent Bundle创建fragment Bundle参数
     */
    private fun createFragmentArguments(): Bundle? {
        // Each key falls back to its default when it is absent or has an unusable type, so only a
        // missing extras bundle makes this return null.
        val bundle = intent?.extras ?: return null
        // 列表id
        val primaryListId = bundle.getExtra("bundle_primary_list_id", 0)
        // 父容器 channel
        val parentChannel = bundle.getExtra("bundle_parent_channel", 0)
        // list name
        val listName: String = bundle.getExtra("bundle_list_name", "")
        // 事件类型
        val eventType: String = bundle.getExtra("bundle_event_type", "")
        // 是否沉浸式
        val isImmersive = bundle.getExtra("is_immersive", 0) == 1
        // channel额外参数
        val channelExtra: String = bundle.getExtra("bundle_channel_extra", "")
        // 隐藏stub view
        val hideStubView = bundle.getExtra("bundle_hide_stub_view", 0)

        return Bundle().apply {
            putInt("bundle_primary_list_id", primaryListId)
            putInt("bundle_parent_channel", parentChannel)
            putString("bundle_list_name", listName)
            putString("bundle_event_type", eventType)
            putBoolean("is_immersive", isImmersive)
            putString("bundle_channel_extra", channelExtra)
            putInt("bundle_hide_stub_view", hideStubView)
        }
    }

    /**
     * Reads the key and coerces it to the type of the default. A value of the same class is
     * returned as is. For an Int default the value's text is parsed, so "42" gives 42 and "abc"
     * gives the default. Any other mismatch, a missing key or any thrown exception also gives the
     * default.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Bundle.getExtra(key: String, defaultValue: T): T {
        return try {
            get(key)?.let {
                val defaultClass = defaultValue!!::class.java
                if (it::class.java == defaultClass) {
                    it as T
                } else {
                    // 与companion object的class比较
                    when (defaultClass) {
                        // An Int default arrives boxed as java.lang.Integer, so javaObjectType is
                        // the class to compare with. For example, a Long 7 or the string "7"
                        // becomes 7.
                        Int::class.javaObjectType -> (it.toString().toIntOrNull() ?: defaultValue) as T
                        Long.javaClass -> (it.toString().toLongOrNull() ?: defaultValue) as T
                        Float.javaClass, Double.javaClass -> (it.toString().toDoubleOrNull() ?: defaultValue) as T
                        else -> defaultValue
                    }
                }
            } ?: defaultValue
        } catch (e: Throwable) {
            e.printStackTrace()
            defaultValue
        }
    }

    override fun onDestroy() {
        VideoPlayerManager.onActivityDestroy(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The detail fragment gets first claim on the back key, then the video player, and the
        // activity closes only if neither consumes it.
        if (detailFragmentHelper.handleBackPressed(this)) return
        if (VideoPlayerManager.handleBackPressed()) return
        super.onBackPressed()
    }

    override fun getSlideView(): ISlideView? {
        // The view is built on the first call and cached, so later calls return the same instance.
        return slideView ?: CustomSlideView(this).also { slideView = it }
    }

    override fun getLayout() = R.layout.feedui_activity_web_feed_list

    override fun showDetailFragment(params: DetailSchemaBuilder): Boolean {
        // This returns the helper's result. When the fragment could not be shown, the detail opens
        // as an activity instead, yet false is still returned.
        return detailFragmentHelper.showDetailFragment(this, R.id.detail_fragment_container, params, null).also {
            if (!it) detailFragmentHelper.openDetailActivity(this, params)
        }
    }

    override fun onDetailVisibilityChanged(visible: Boolean, detailData: Bundle) {
        detailFragmentHelper.onDetailVisibilityChanged(this, feedList, visible, detailData)
        // While a detail page is visible, slide-out is blocked and, on devices without a notch,
        // the status bar padding is removed. Hiding the detail restores both, and notched devices
        // keep their padding either way.
        if (visible) {
            slideView?.setCanSlideRightOut(false)
            if (!DeviceInfoUtil.hasNotch(this)) getRootView()?.setPadding(0, 0, 0, 0)
        } else {
            slideView?.setCanSlideRightOut(true)
            if (!DeviceInfoUtil.hasNotch(this)) getRootView()?.setPadding(0, DeviceInfoUtil.getStatusBarHeight(this), 0, 0)
        }

    }

    /**
     * Full-screen video blocks slide-out and hides the status bar, and onExitFullScreen reverses
     * each step in the same order.
     */
    override fun onEnterFullScreen(context: DockerContext) {
        slideView?.setCanSlideRightOut(false)
        statusBarHelper.statusBar?.setStatusBarVisible(false)
        FullScreenStateManager.onEnterFullScreen()
    }

    override fun onExitFullScreen(context: DockerContext) {
        slideView?.setCanSlideRightOut(true)
        statusBarHelper.statusBar?.setStatusBarVisible(true)
        FullScreenStateManager.onExitFullScreen()
    }

    fun getRootView(): View? {
        return findViewById(getRootViewId())
    }

    override fun getExtraLogInfo(): Map<String, Any?>? {
        // Falls back to an empty map when the fragment is not a FeedInfoListener.
        return ((feedList as? FeedInfoListener)?.getExtraLogInfo() ?: HashMap())
    }

    /**
     * Lays the content out under a transparent status bar, using the translucent flag before
     * Lollipop. If the dark status bar mode cannot be set, mIsStatusDark is cleared and, on
     * Lollipop and later, the bar takes secondStatusBarBgColor.
     */
    override fun modifyStatusBar() {
        val window = window
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
            mIsStatusDark = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = secondStatusBarBgColor
            }
        }
    }

    /**
     * Exposes the base onStop, since the onStop override below hands stopping to
     * LifecycleHook.
     */
    fun onStopSuper() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.WebFeedListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.WebFeedListActivity", "onResume", false)
    }

    override fun onStop() {
        // There is no super call here, so the base stop work runs only through onStopSuper.
        LifecycleHook.onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.WebFeedListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
        ActivityAgent.onTrace("com.evsaria.superb.feedui.view.WebFeedListActivity", "onWindowFocusChanged", false)
    }

}
