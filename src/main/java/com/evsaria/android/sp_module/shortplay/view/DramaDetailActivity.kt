/*
 * Shows a full-screen short-drama player built from the DJX SDK widget, with launch data handed
 * over through companion statics. A caller sets pendingDrama, pendingSource, pendingExtras and the
 * unlock fields before starting the activity. onCreate copies the pending values into instance
 * fields, clears them, and, when the SDK has initialised, builds the unlock config and detail
 * widget and commits its fragment into fl_container. Play events store a continue-watching entry,
 * and back presses go through a widget callback that clears that entry and finishes. onResume and
 * onPause time each visible stretch and send page_show and page_duration events.
 */
package com.evsaria.android.sp_module.shortplay.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.View
import android.view.WindowManager
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.djx.DjxSdk
import com.bytedance.sdk.djx.f_2
import com.bytedance.sdk.djx.i
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.interfaces.listener.e
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.d
import com.bytedance.sdk.djx.n
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.ss.android.common.util.ToolUtils
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortPlayDrama
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.sp_module.shortplay.continueskit.ContinueSkitCache
import com.evsaria.android.sp_module.douyin.view.DramaInterceptManager
import com.evsaria.android.sp_module.utils.StopWatch
import com.evsaria.android.sp_module.utils.base.BaseActivity
import com.evsaria.android.sp_module.utils.base.StatusBarHelper
import com.evsaria.android.sp_module.utils.event.AppLogEvent2
import java.util.HashMap
import java.util.LinkedHashMap

class DramaDetailActivity : BaseActivity() {

    /**
     * Stays null until createDetailFragment runs with a non-null drama; every later use is
     * null-safe, so those calls are skipped otherwise.
     */
    private var djxDetail: n? = null
    /**
     * Set after the first attach attempt, even when no widget was created, so this instance never
     * commits a second fragment or retries.
     */
    private var fragmentAttached = false
    private var drama: ShortPlayDrama? = null
    private var source: String = ""
    private var extras: Map<String, Any> = HashMap()
    /**
     * Started in recordPageShow and stopped in recordPageDuration; the value from stop becomes the
     * page_duration figure.
     */
    private val playTracker = StopWatch()

    /**
     * Fixed per-instance values; the lazy delegates evaluate once and feed the unlock builder in
     * createDetailFragment.
     */
    private val freeSet by lazy { 10000 }
    private val lockSet by lazy { 2 }
    private val playDuration by lazy { 0 }
    private val enableInfiniteScroll by lazy { true }
    private val enableCustomReport by lazy { false }
    private val adMode by lazy { DJXDramaUnlockAdMode.MODE_COMMON }

    override fun getLayoutResId(): Int {
        return R.layout.shortplay_drama_activity_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DramaInterceptManager.bindActivity(this)
        super.onCreate(savedInstanceState);
        // A saved state means this is a recreated instance, and the pending statics were already
        // consumed and reset by the first onCreate, so it has no drama; it relaunches the app's
        // launch intent and finishes instead.
        if (savedInstanceState != null) {
            startActivity(ToolUtils.getLaunchIntentForPackage(this, packageName))
            finish()
            return
        }
        // FLAG_SECURE is added only when both the host config and this setting forbid capture; for
        // example, host false and setting true leaves screenshots allowed.
        val settings = SettingService.getInstance().getValue(ShortPlaySettings.allowScreenshotKey, ShortPlaySettings.allowScreenshotDefault, ShortPlaySettings.settingsGroup)
        if (!ShortPlayServiceImpl.depends.getHostConfig().isScreenCaptureAllowed() && !settings) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Each pending value is read once and reset, so a later launch without fresh values does
        // not replay this drama, source or extras.
        drama = pendingDrama
        pendingDrama = null
        source = pendingSource
        pendingSource = ""
        extras = pendingExtras
        pendingExtras = HashMap()
        // Without a successful SDK init no fragment is attached; attachFragment is private and has
        // no other caller in this class.
        if (DjxSdk.isInitSuccess()) {
            attachFragment();
        }
        // Paired with detachFrom in onDestroy, looking up the same container view.
        ShortPlayServiceImpl.depends.rewardService.attachTo(findViewById(R.id.fl_reward_container))
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun setupImmersion() {
        val window = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window.statusBarColor == Color.TRANSPARENT) {
                return;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val mOption = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = mOption
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // When dark status-bar mode cannot be applied, the base class stops fitting the status bar
        // and tints it transparent.
        if (!StatusBarHelper.setStatusBarDarkMode(this)) {
            mFitsStatusBar = false
            applyStatusBarTint(Color.TRANSPARENT)
        }
        // Posted to the main looper, so the navigation-bar changes run after the current message
        // finishes.
        Handler(Looper.getMainLooper()).post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.navigationBarColor = Color.BLACK
            }
        }
    }

    private fun attachFragment() {
        if (fragmentAttached) {
            return
        }
        createDetailFragment()
        // Nothing is committed when createDetailFragment left djxDetail null, for example when
        // pendingDrama was null.
        djxDetail?.run {
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, this.a()).commit()
        }
        fragmentAttached = true
    }

    private fun createDetailFragment() {
        val unLockBuilder = d.a(
            adMode,
            freeSet,
            object : IDJXDramaUnlockListener {})

        unLockBuilder.f(enableInfiniteScroll) // enableInfiniteScroll 是否开启无限滑动
        unLockBuilder.a(playEventListener) // 监听播放事件
        unLockBuilder.c(false)
        unLockBuilder.a(false, null)
        unLockBuilder.a(false)
        unLockBuilder.b(false)
        unLockBuilder.d(false)
        unLockBuilder.e(false)
        unLockBuilder.b(-1)
        unLockBuilder.e(-1)
        unLockBuilder.a(-1)

        // enableCustomReport is false, so this branch is skipped; when enabled, the SDK-facing
        // object forwards its context and request to onUnlockAdRequested.
        if (enableCustomReport) {
            unLockBuilder.a(
                object : i {
                    override fun a(ctx: Context, request: Long) {
                        onUnlockAdRequested(ctx, request)
                    }
                }
            )
        }

        // The companion unlock values are read only here, so changing them after this instance
        // builds its widget has no effect on it.
        unLockBuilder.a(unlockTitle)
        unLockBuilder.b(unlockSubtitle)
        unLockBuilder.c(unlockDesc)
        unLockBuilder.c(unlockLimit)
        unLockBuilder.g(adUnlockEnabled)

        unLockBuilder.a(dramaId)
        unLockBuilder.b(episodeId)
        unLockBuilder.d(subType)

        // The widget is created from the drama's id and index along with enterFrom, source and
        // extras; a null drama creates nothing.
        drama?.let {
            djxDetail = DjxSdk.factory().createDramaDetail(
                DJXWidgetDramaDetailParams.a(it.id, it.index, unLockBuilder)
                    .a(com.bytedance.sdk.djx.core.business.budrama.d.b.a(it.id, it.index).a().toInt())
                    .a(enterFrom)
                    .b(source)
                    .a(extras)
            )
            djxDetail?.b(object : f_2 {
                override fun a() {

                }

                override fun b() {

                }

            })
        }
    }

    private fun onUnlockAdRequested(ctx: Context, request: Long) {

    }

    /**
     * The g override only logs; the a override logs and saves a continue-watching entry built from
     * the event map.
     */
    private val playEventListener: e = object : e() {
        override fun g(map: Map<String, Any>?) {
            Logger.d("DramaApiDetailActivity", "onDramaSwitch $map")
        }

        override fun a(map: Map<String, Any>?) {
            Logger.d("DramaApiDetailActivity", "onDJXVideoPlay $map")
            // Safe casts turn missing or differently typed values into -1; e.g. a drama_id stored
            // as Int fails as? Long, gives -1, and nothing is saved.
            val dramaId: Long = map?.get("drama_id") as? Long ?: -1
            val episodeId: Int = map?.get("index") as? Int ?: -1
            val subType: Int = map?.get("sub_type") as? Int ?: -1
            // index must be at least 1 and sub_type may be 0, so index 0 or drama id 0 skips the
            // save.
            if (dramaId > 0 && episodeId > 0 && subType >= 0) {
                ContinueSkitCache.saveContinueSkit(dramaId, episodeId, subType)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        djxDetail?.b()
        // Detaches the reward view attached in onCreate.
        ShortPlayServiceImpl.depends.rewardService.detachFrom(findViewById(R.id.fl_reward_container))
    }

    fun handleBackPress() {
        // The first callback method clears the continue-watching entry and finishes the activity;
        // the second does nothing, so the screen stays open.
        djxDetail?.a(object : f_2 {
            override fun a() {
                com.bytedance.sdk.djx.g.a.a().e()
                ContinueSkitCache.clearContinueSkit()
                finish()
            }

            override fun b() {

            }
        })
    }

    /**
     * The base back handling is not called, so back only closes this screen through the widget
     * callback above.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onResume() {
        super.onResume()
        reportVisibility(true)
    }

    override fun onPause() {
        super.onPause()
        reportVisibility(false)
    }

    /**
     * Resume starts timing and sends page_show; pause stops timing and sends page_duration.
     */
    private fun reportVisibility(visible: Boolean) {
        ShortPlayServiceImpl.depends.rewardService.setMuted(visible)
        if (visible) {
            recordPageShow()
        } else {
            recordPageDuration()
        }
    }

    private fun recordPageShow() {
        playTracker.start()
        // The page is dy_player for sourceType 2 and player otherwise; type maps 3 to 1, 4 to 2
        // and anything else, a null drama included, to 0.
        AppLogEvent2.EventBuilder.obtain("page_show")
            .setEventPage(if (drama?.sourceType == 2) "dy_player" else "player").setEnterFrom(source)
            .putInt("type", when (drama?.sourceType) {
                3 -> 1
                4 -> 2
                else -> 0
            }).send()
    }

    private fun recordPageDuration() {
        val duration = playTracker.stop()
        AppLogEvent2.EventBuilder.obtain("page_duration")
            .setEventPage(if (drama?.sourceType == 2) "dy_player" else "player").setEnterFrom(source)
            .putLong("duration", duration)
            .setEnabled(duration >= 0)
            .putInt("type", when (drama?.sourceType) {
                3 -> 1
                4 -> 2
                else -> 0
            }).send()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * Lets code outside this class run the base onStop, which the override below does not reach.
     */
    fun onStopSuper() {
        super.onStop()
    }

    override fun onStop() {
        // Stop handling is delegated to ActivityStopHook
        ActivityTransitionHooks.dispatchPreDraw(this)
    }

    /**
     * Launch handoff statics: the pending values are reset after each read, but the unlock, id and
     * card fields are not, so they carry over to later launches until reassigned.
     */
    companion object {
        var pendingDrama: ShortPlayDrama? = null
        var pendingSource: String = ""
        var pendingExtras: Map<String, Any> = LinkedHashMap()
        var unlockTitle: String? = ""
        var unlockSubtitle: String? = ""
        var unlockDesc: String? = ""
        var dramaId: Long = 0
        var episodeId: Long = 0
        var subType = 0
        var unlockLimit = 0
        /**
         * Private and never reassigned in this class, so every widget here is built with DEFAULT.
         */
        private var enterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
        var adUnlockEnabled = false

        // The card's own fields, set with the drama by OpenDramaDetailCallback.
        var cover: String? = ""
        var title: String? = ""
        var subTitle: String? = ""
        var countDown = 0
        var showUGDialog = false
        var playCount = 0L
        var ugShortPlayId = 0L
        var total = 0
    }
}
