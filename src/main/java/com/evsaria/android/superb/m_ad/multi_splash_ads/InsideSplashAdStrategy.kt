/*
 * Shows the SDK's in-app splash ad inside the controller's splash container, and falls back to a
 * SplashVideoTopView built from SplashAdManager2's model when the SDK returns no ViewGroup. One
 * SplashAdActionListener, shared by both views, sends clicks to AdJumpHelper. When the ad ends,
 * the listener either finishes the splash or shrinks it into a small floating "click eye" view on
 * a host activity, animated by SplashAdAnimator. State is shared across calls through
 * splashClickState, clickEyeShown, clickEyeContainer, bdsRoomLocalPath and splashAdModel, and
 * showSplash resets the first two. handleSplashEnd must run before tryShowClickEye, because it
 * fills the image path and may already have built the view.
 */
package com.evsaria.android.superb.m_ad.multi_splash_ads

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.ApmAgent
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.reflect.Reflect
import com.ss.android.ad.splash.SplashAdFactory
import com.ss.android.ad.splash.core.BDASplashView2
import com.ss.android.ad.splashapi.SplashAdActionListener
import com.ss.android.ad.splashapi.SplashAdInfo
import com.ss.android.ad.splashapi.core.ISplashAdEndExtras
import com.ss.android.ad.splashapi.origin.ISplashAdModel
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.coldlaunch.ColdLaunchMonitor
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.AdSplashController

import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.util.AdConfigConstants
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdModelConverter
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.SplashAdManager2
import com.evsaria.android.superb.m_ad.view.SplashAdActivity
import com.evsaria.android.superb.m_ad.widget.SplashVideoTopView
import com.evsaria.android.uikit.base.density.DensityCompat
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

object InsideSplashAdStrategy : AbsSplashAdStrategy() {

    /**
     * Set to 0 in showSplash and to 2 when the ad is clicked. handleSplashEnd refuses the click
     * eye when the value is 2, so a clicked ad just finishes.
     */
    private var splashClickState = 0

    /**
     * Filled by handleSplashEnd from the end extras, with null stored as empty. An empty value
     * means there is no image and no click eye, and tryShowClickEye later reads the stored value.
     */
    private var bdsRoomLocalPath = ""

    /**
     * Set only through setSplashAdModel. The click-eye tap handler and logSplashEvent read it, and
     * when it is null logSplashEvent falls back to id 0 and an empty log_extra.
     */
    private var splashAdModel: ISplashAdModel? = null
    /**
     * True once handleSplashEnd has built the click eye on the activity beneath SplashAdActivity.
     * tryShowClickEye then skips rebuilding it and only starts the animation on the stored
     * container.
     */
    private var clickEyeShown = false
    private var clickEyeContainer: ViewGroup? = null

    fun setSplashAdModel(splashAdModel: ISplashAdModel?) {
        this.splashAdModel = splashAdModel
    }

    fun getSplashAdModel(): ISplashAdModel? {
        return splashAdModel
    }

    fun isClickEyeShown(): Boolean = clickEyeShown

    /**
     * Times the availability check and reports the cost under "hasSplash".
     */
    override fun hasSplash(): Boolean {
        val startTime = System.currentTimeMillis()
        val hasSplash = AdInsideSplashUtil.hasSplashAd()
        logSplashDuration("hasSplash", System.currentTimeMillis() - startTime)
        return hasSplash
    }

    /**
     * Sends the method name as status and the duration as extra to APM with status code 1. Any
     * throwable is printed and swallowed, so a monitoring failure never breaks the splash flow.
     * The debug log is written only on the local-test channel.
     */
    private fun logSplashDuration(methodName: String, duration: Long) {
        val status = JSONObject()
        val extra = JSONObject()
        try {
            status.put("method_name", methodName)
            extra.put("duration", duration)
            ApmAgent.monitorStatusAndEvent("INSIDE_SPLASH_DURATION", 1, status, extra, null)
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }

        if (ChannelUtil.isLocalTest()) {
            Log.d("SplashAD", "inside $methodName,duration=$duration")
        }
    }

    /**
     * Returns false without touching any state when no ad is available. It returns true only after
     * a splash view was created and handed to the splash container.
     */
    override fun showSplash(
        container: ViewGroup,
        fragment: AdSplashController,
        activity: Activity?
    ): Boolean {
        if (!hasSplash()) {
            return false
        }
        val startTime = System.currentTimeMillis()
        // Cleared for each show, so a click or click eye from an earlier show cannot affect this
        // one.
        splashClickState = 0
        clickEyeShown = false

        var marketingSdkDisplay = false
        val sdkSplashAdManager = AdInsideSplashUtil.getSplashAdManager()
        if (sdkSplashAdManager != null) {
            val sdkSplashAdNative = sdkSplashAdManager.splashAdNative
            if (sdkSplashAdNative != null) {
                val splashActionListener: SplashAdActionListener =
                    object : SplashAdActionListener {
                        override fun onSplashAdClick(
                            splashAdView: View?,
                            splashAdInfo: SplashAdInfo
                        ) {
                            // Marks the ad as clicked so that the later end callback skips the
                            // click eye.
                            splashClickState = 2
                            val adModel = AdModelConverter.fromSplashAdInfo(splashAdInfo)
                            if (adModel != null) {
                                fragment.setSplashVisible(true)
                                val result = AdJumpHelper.jumpToAd(
                                    activity,
                                    adModel,
                                    "splash_ad", ""
                                )
                                // A successful jump that is not a self schema passes 5000 to
                                // finishSplash. A self-schema jump, a failed jump or a null
                                // converted model passes 0.
                                if (result.isSuccess()) {
                                    if (!result.isSelfSchema()) {
                                        fragment.finishSplash(5000)
                                    } else {
                                        fragment.finishSplash(0)
                                    }
                                } else {
                                    fragment.finishSplash(0)
                                }
                            } else {
                                fragment.finishSplash(0)
                            }
                        }

                        override fun onSplashAdEnd(
                            splashAdView: View?,
                            endExtras: ISplashAdEndExtras?
                        ) {
                            // 闪屏广告结束时回调
                            if (!fragment.isSplashShowing()) {
                                // Once the splash is no longer showing, for example after
                                // finishSplash, late end callbacks do nothing.
                                return
                            }
                            // Only a ViewGroup view can take the click-eye path. When
                            // handleSplashEnd returns true, tryShowClickEye either builds the view
                            // or only starts the animation on the already built one.
                            if (splashAdView is ViewGroup && handleSplashEnd(
                                    splashAdView,
                                    endExtras,
                                    fragment
                                )
                            ) {
                                tryShowClickEye(bdsRoomLocalPath, fragment)
                            } else {
                                fragment.finishSplash(0)
                            }
                        }

                        override fun onSplashViewPreDraw(
                            cid: Long,
                            logExtra: String?
                        ) {
                        }
                    }
                // The same listener is also passed to the fallback view, so both kinds of view
                // share the click and end handling.
                sdkSplashAdNative.setActionListener(splashActionListener)
                var splashView: ViewGroup? = null
                val context: Context = container.context

                // The view is created under the default density, and any result that is not a
                // ViewGroup counts as null.
                DensityCompat.runWithDefaultDensity(context, false) {
                    splashView = sdkSplashAdNative.getSplashAdView(context) as? ViewGroup
                }
                // Reported as the status of BDS_SPLASH_SHOW_EVENT: 0 for the SDK view, 1 for the
                // fallback. The fallback needs a non-null activity and a model from
                // SplashAdManager2.
                var adType = 0
                if (splashView == null && activity != null) {
                    val adModel = SplashAdManager2.getSplashAdModel()
                    splashView = adModel?.let {
                        SplashVideoTopView.create(
                            activity, it,
                            sdkSplashAdNative.originViewInteraction,
                            splashActionListener
                        )
                    }
                    adType = 1
                }
                if (splashView != null) {
                    MonitorHelper.monitorStatusRate("BDS_SPLASH_SHOW_EVENT", adType, null as JSONObject?)
                    // The logo is kept only when the settings allow it to be displayed.
                    if (!AdSettings.isSplashDisplayLogo()) {
                        hideSplashLogo(splashView!!)
                    }
                    val splashContainer = fragment.getSplashContainer()
                    splashContainer?.addView(splashView)
                    marketingSdkDisplay = true
                    val costTime: Long = System.currentTimeMillis() - startTime
                    logSplashDuration("showSplashView", costTime)
                }
            }
        }
        // Only a displayed ad switches cold-launch monitoring to ad mode and records the show with
        // type 0.
        if (marketingSdkDisplay) {
            ColdLaunchMonitor.setAdMode(true)
            SplashPriorityHelper.updateShowState(true, getSplashAdType())
        }

        return marketingSdkDisplay
    }

    /**
     * Returns true when the click eye should follow. It rejects a null view or extras, a
     * skip-button end, a clicked ad and an empty image path. If the top activity is a host in the
     * home tab and explore channel, it returns true without building, and tryShowClickEye builds
     * later. If the top activity is SplashAdActivity, it checks the second activity, builds the
     * click eye there right away and sets clickEyeShown.
     */
    fun handleSplashEnd(
        splashView: View?,
        endExtras: ISplashAdEndExtras?,
        splashFragment: AdSplashController
    ): Boolean {
        if (endExtras == null || splashView == null || endExtras.fromSkipBtn() || splashClickState == 2) {
            return false
        }
        // The path is stored even when a later check returns false.
        bdsRoomLocalPath = endExtras.bdsRoomLocalPath ?: ""
        if (bdsRoomLocalPath.isEmpty()) {
            return false
        }

        val topActivity = ActivityStackManager.getTopActivity()
        if (topActivity != null) {
            if (topActivity is AdSplashHost) {
                if (topActivity.isInHomeTab && topActivity.isInExploreChannel) {
                    return true
                }
            } else if (topActivity is SplashAdActivity) {
                // Clears the animator's pending flag before deciding whether the activity below
                // the splash qualifies.
                SplashAdAnimator.getInstance().setPending(false)
                val realTopActivity = ActivityStackManager.getTopNActivity(2)
                if (realTopActivity is AdSplashHost &&
                    realTopActivity.isInHomeTab &&
                    realTopActivity.isInExploreChannel
                ) {
                    clickEyeContainer = realTopActivity.clickEyeSplashContainer
                    clickEyeShown = true
                    showClickEyeView(
                        bdsRoomLocalPath,
                        clickEyeContainer!!,
                        splashFragment,
                        topActivity,
                        realTopActivity
                    )
                    return true
                }
            }
        }

        return false
    }

    /**
     * Builds the floating view invisibly and binds the animator to move the splash container into
     * it. It returns early when the decor view is not a ViewGroup.
     */
    private fun showClickEyeView(
        bdsRoomLocalPath: String,
        clickEyeContainer: ViewGroup,
        controller: AdSplashController,
        oldActivity: Activity,
        mainActivity: Activity
    ) {
        val decorView = mainActivity.window.decorView as? ViewGroup ?: return
        val splashContainer = controller.getSplashContainer()

        // 闪屏页切换为透明主题
        if (oldActivity is SplashAdActivity) {
            oldActivity.setTheme(R.style.TransparentActivity)
        }

        // Clearing the container leaves only one click-eye view. Alpha 0 keeps the container
        // hidden until the animation passes 20% progress.
        clickEyeContainer.removeAllViews()
        clickEyeContainer.visibility = View.VISIBLE
        clickEyeContainer.alpha = 0f
        val clickEyeView = LayoutInflater
            .from(mainActivity)
            .inflate(
                R.layout.ad_inside_click_eye_container,
                clickEyeContainer, false
            )
        val floatIv = clickEyeView.findViewById<ImageView>(R.id.ad_inside_float_iv)!!
        val closeBtn = clickEyeView.findViewById<View>(R.id.ad_inside_close_btn)!!
        val titleTv = clickEyeView.findViewById<TextView>(R.id.ad_inside_title_tv)!!

        // The title comes from settings, with a constant as the default. An empty value keeps the
        // layout's own text.
        val zoomOutActionTitle = SettingService.getInstance().getValue<String>(
            AdConfigConstants.ZOOM_OUT_VIEW_ACTION_TITLE_KEY,
            AdConfigConstants.ZOOM_OUT_ACTION_LABEL_TEXT,
            "bds_ad_settings"
        )
        zoomOutActionTitle?.let {
            if (it.isNotEmpty()) {
                titleTv.text = it
            }
        }

        // decodeFile returns null for an unreadable file, which leaves the ImageView without an
        // image.
        val bitmap = BitmapFactory.decodeFile(bdsRoomLocalPath)
        floatIv.setImageBitmap(bitmap)
        // A tap reports a BDS room click with splash_click_area 1, converts the model and jumps
        // from the main activity.
        clickEyeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val splashAdModel = getSplashAdModel()
                if (splashAdModel != null) {
                    val splashAdHelper = SplashAdFactory.getSplashAdHelper(
                        ContextSupplier.getApplicationContext()
                    )
                    val extraMap: Map<String, Any> = HashMap()
                    (extraMap as HashMap<String, Any>)["splash_click_area"] = 1
                    splashAdHelper.sendBDSRoomClick(splashAdModel, extraMap, null)
                    val adModel: AdModel? = AdModelConverter.fromSplashAdModel(getSplashAdModel())
                    if (adModel == null) return
                    AdJumpHelper.jumpToAd(
                        mainActivity, adModel,
                        "splash_ad", ""
                    )
                }
                // Detaches the floating view once a tap has been handled.
                PangolinAdUtil.removeFromParent(clickEyeView)
            }
        })
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing only detaches the view and logs the close event; no click is reported.
                PangolinAdUtil.removeFromParent(clickEyeView)
                logSplashEvent("close_splash_icon")
            }
        })
        val animator = SplashAdAnimator.getInstance()
        // The splash container is the animation source and the click-eye view is its target.
        animator.bindWithSecondary(
            splashContainer,
            clickEyeView,
            object : SplashAdAnimator.AnimationCallback {
                override fun onStart(duration: Int) {
                }

                // At the end the container becomes fully opaque, the splash finishes immediately
                // and the show event is logged.
                override fun onEnd() {
                    clickEyeContainer.alpha = 1f
                    controller.finishSplash(0)
                    logSplashEvent("show_splash_icon")
                }

                override fun onProgress(progress: Float) {
                    // Alpha stays unchanged below 0.2, then rises linearly: progress 0.2 gives 0,
                    // 0.6 gives 0.5 and 1.0 gives 1.0.
                    if (progress < 0.2f) {
                        return
                    }
                    clickEyeContainer.alpha = (progress - 0.2f) * 1.25f
                }
            })
        // The source size is taken from the main activity's decor view, and the target is a 50dp
        // square offset by 14dp and 82dp margins.
        animator.recordSourceSize(decorView)
        val xMargin = UIUtils.dip2Px(mainActivity, 14f).toInt()
        val yMargin = UIUtils.dip2Px(mainActivity, 82f).toInt()
        val dp50 = UIUtils.dip2Px(mainActivity, 50f).toInt()
        animator.setAdSize(dp50, dp50)
        animator.setMargins(xMargin, yMargin)
    }

    /**
     * When handleSplashEnd has not built the view, the container is taken from the top activity if
     * it is a host. A non-null container then implies that topActivity is a host, so the non-null
     * assertion holds, and the same activity serves as both old and main activity.
     */
    private fun tryShowClickEye(
        bdsRoomLocalPath: String,
        controller: AdSplashController
    ) {
        val topActivity = ActivityStackManager.getTopActivity()
        if (!clickEyeShown) {
            clickEyeContainer =
                (if (topActivity is AdSplashHost) topActivity else null)?.clickEyeSplashContainer
        }
        clickEyeContainer?.let {
            if (!clickEyeShown) {
                showClickEyeView(
                    bdsRoomLocalPath,
                    it,
                    controller,
                    topActivity!!,
                    topActivity
                )
            }
            // Runs whether the view was built here or earlier, because it starts the animation
            // bound in showClickEyeView.
            SplashAdAnimator.getInstance().showWithSecondary(it)
        }
    }

    /**
     * Posts a v1 event that uses the event name as both event and label, tagged "splash_ad".
     * Failures are printed and never thrown.
     */
    private fun logSplashEvent(eventName: String) {
        try {
            val adId = splashAdModel?.id ?: 0L
            val adBuilder = AppLogEvent.Builder.obtain(eventName)
                .setV1Value(adId)
                .setV1Label(eventName)
                .setV1Tag("splash_ad")
                .setV1Extra("is_ad_event", 1)
                .setV1Extra("log_extra", splashAdModel?.logExtra ?: "")
            adBuilder.postV1Event()
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }

    /**
     * This value is passed to SplashPriorityHelper when the ad is shown.
     */
    override fun getSplashAdType(): Int {
        return 0
    }

    /**
     * 隐藏广告的 logo 显示
     */
    fun hideSplashLogo(splashAdView: View) {
        // Only BDASplashView2 is handled: its mSplashLogoView field is read through reflection,
        // and the image is swapped for a transparent placeholder so the view keeps its layout. Any
        // exception is reported and logged instead of thrown.
        try {
            val logoViews = ArrayList<ImageView>(2)
            var mSplashLogoview: ImageView? = null
            when (splashAdView) {
                is BDASplashView2 -> {
                    mSplashLogoview =
                        Reflect.on(splashAdView).get("mSplashLogoView")
                }

                else -> {
                    // no-op
                }
            }
            if (mSplashLogoview != null) {
                logoViews.add(mSplashLogoview)
            }
            for (logoView in logoViews) {
                logoView.setImageResource(R.drawable.ad_ic_transparent_placeholder)
            }
        } catch (e: Exception) {
            ExceptionMonitor.ensureNotReachHere(e, "failed to hide splash logo")
            Logger.e(javaClass.simpleName, "failed to replace splash logo, e=$e")
        }
    }
}
