/*
 * Builds the top layer of a splash ad. It inflates the shared layout, then styles the loading
 * cover, logo, skip button and background. Once bindSplashAd receives the ad model, it wires one
 * way to interact: a tap anywhere when the ad has no click area, a shake prompt when the shake
 * setting is on, or a clickable button area otherwise. Subclasses decide what an accepted
 * interaction, a skip and the finish time mean. In the shake mode, showShakeView posts
 * startShakeRun, which starts the lazily built ShakeManager after a configured delay; its listener
 * stops the manager before it calls onShakeDetected.
 */
package com.evsaria.android.superb.m_ad.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.ss.android.ad.splash.core.SplashAdButtonTouchDelegate
import com.ss.android.ad.splashapi.SplashAdActionListener
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea
import com.ss.android.ad.splashapi.origin.ISplashAdModel
import com.ss.android.ad.splashapi.origin.ISplashAdOriginViewInteraction
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.initializer.SplashAdInitializer
import com.evsaria.android.superb.m_ad.util.SplashAdManager2
import com.evsaria.android.uikit.base.density.DensityCompat
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ShakeManager
import com.evsaria.android.utils.findActivity

/**
 * 开屏广告顶部view基类
 * */
abstract class BaseSplashTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 开屏布局容器
     * */
    val contentContainer: FrameLayout

    /**
     * 开屏广告顶部区域容器
     * */
    private val topAreaContainer: View

    /**
     * 开屏广告Loading view
     * */
    private val loadingView: View

    /**
     * 开屏广告Loading进度条
     * */
    private val loadingProgress: ProgressBar?

    /**
     * 开屏广告顶部区域Logo
     * */
    private val logoView: ImageView

    /**
     * 开屏广告WIFI已加载文字
     * */
    private val wifiLoadedText: TextView

    /**
     * 开屏广告跳过view
     * */
    private val skipAdView: View

    /**
     * 开屏广告跳过text
     * */
    private var skipText: TextView

    /**
     * 开屏广告点击容器
     * */
    private val jumpToastContainer: ViewGroup

    /**
     * 开屏广告点击文字view
     * */
    private val jumpToastText: TextView

    /**
     * 开屏广告摇一摇点击容器
     * */
    private val splashContainer: ViewGroup

    /**
     * 开屏广告摇一摇动画view
     * */
    private val shakeAnimView: LottieAnimationView

    /**
     * 开屏广告摇一摇提示tips
     * */
    private val shakeTipsView: TextView

    /**
     * 开屏广告摇一摇背景
     * */
    private val shakeBgView: FrameLayout

    /**
     * 开屏广告摇一摇引导提示tips
     * */
    val splashShakeGuideTips: TextView

    private var splashHasFinished: Boolean = false

    /**
     * Every lookup below needs the inflated layout to be attached to this view first; children of
     * the top area are searched inside topAreaContainer, and the skip text is searched inside
     * skipAdView.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.ad_base_splash_top_view, this, true)

        contentContainer = findViewById(R.id.ad_splash_content_container)
        topAreaContainer = findViewById(R.id.ad_splash_top_area_container)
        // Prefers a cover view with this id in the activity that findActivity returns, so the
        // loading state can live outside this frame; when none is found, it falls back to this
        // layout's own loading view.
        loadingView = findActivity(context)?.findViewById<View>(R.id.ad_splash_cover_container) ?: findViewById(R.id.ad_splash_loading_view)
        // Nullable because the chosen loading view may not hold a progress bar; initViews tints it
        // only when it is present.
        loadingProgress = loadingView.findViewById(R.id.ad_splash_loading_progress)
        logoView = topAreaContainer.findViewById(R.id.ad_splash_logo)
        wifiLoadedText = topAreaContainer.findViewById(R.id.ad_splash_has_wifi_loaded_text)
        skipAdView = topAreaContainer.findViewById(R.id.ad_ignore)
        skipText = skipAdView.findViewById(R.id.ad_skip_text)
        jumpToastContainer = findViewById(R.id.jump_toast_fl)
        jumpToastText = findViewById(R.id.jump_toast_tv)
        splashContainer = findViewById(R.id.ad_splash_container)
        shakeAnimView = findViewById(R.id.ad_splash_shake_anim)
        shakeTipsView = findViewById(R.id.ad_splash_shake_tips)
        shakeBgView = findViewById(R.id.ad_splash_shake_bg)
        splashShakeGuideTips = findViewById(R.id.ad_splash_shake_guide_tips)
    }

    /**
     * Declared after the init block, so it is created once the views exist; it is reached only
     * through shakeManager.
     */
    private val shakeListener = object : ShakeManager.OnShakeListener {
        override fun onShake() {
            AppUtils.localTestLog("SplashShake", "onSplash shake call, splashHasFinished=$splashHasFinished")
            // A finish time above zero means the splash has already ended, so a late shake is
            // ignored and listening keeps running.
            if (getSplashFinishTime() > 0L) {
                return
            }
            // Stopping before onShakeDetected keeps further shake events from repeating the
            // action; a failure to stop is only printed, so the action still runs.
            try {
                shakeManager.stop() // 停止震动监听
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            onShakeDetected()
        }
    }

    /**
     * Created on first access, from startShakeRun, triggerShake or the listener, with the
     * threshold from getShakeLimit; for example, the default 15.0 becomes 15f.
     */
    val shakeManager: ShakeManager by lazy {
        ShakeManager(context).apply {
            setOnShakeListener(shakeListener)
            setShakeLimit(getShakeLimit()) // 摇晃阈值
        }
    }

    /**
     * One stored Runnable, so the same instance that showShakeView posts can be passed to
     * removeCallbacks.
     */
    val startShakeRun: Runnable = Runnable {
        shakeManager.start()
    }

    /**
     * Resets the visuals through initViews, then picks one interaction mode from the model's click
     * area and the shake setting.
     */
    fun bindSplashAd(splashAdModel: ISplashAdModel, originViewInteraction: ISplashAdOriginViewInteraction, splashActionListener: SplashAdActionListener) {
        initViews()

        // The skip button reports through onAdButtonClick, then drops the skipped ad's feed cell
        // by its id; a null or empty id skips that removal. FreqLimitClickListener is created with
        // 500L.
        skipAdView.setOnClickListener(FreqLimitClickListener.create(500L) {
            onAdButtonClick()
            splashAdModel.splashAdId?.takeIf { it.isNotEmpty() }?.let {
                SplashAdManager2.removeSkippedFeedCell(it)
            }
        })
        // With no click area, the button and the shake prompt are hidden and their listeners
        // cleared, and a tap anywhere on this view counts as the interaction through
        // onShakeDetected.
        val clickArea = splashAdModel.splashAdClickArea
        if (clickArea == null) { // 不能交互
            jumpToastContainer.visibility = View.GONE
            splashContainer.visibility = View.GONE

            splashContainer.setOnClickListener(null)

            jumpToastContainer.setOnClickListener(null)
            jumpToastContainer.isClickable = false
            // Clears any touch listener left by an earlier setupClickArea, so the plain click
            // listener below receives the taps.
            setOnTouchListener(null)

            setOnClickListener(FreqLimitClickListener.create(500L) {
                onShakeDetected()
            })
            return
        }
        // Both are hidden first, so only the container of the chosen mode becomes visible again.
        jumpToastContainer.visibility = View.GONE
        splashContainer.visibility = View.GONE
        if (isShakeEnabled()) {
            showShakeView()
        } else {
            setupClickArea(clickArea)
        }
    }

    /**
     * The no-op click listener on this view consumes taps outside the button, so they do not pass
     * to views behind it.
     */
    fun setupClickArea(clickArea: SplashAdClickArea) {
        jumpToastContainer.visibility = View.VISIBLE
        setOnClickListener(NoOpAreaClickListener)
        val touchExtraSize = clickArea.clickExtraSize
        // With extra size, the container itself is made non-clickable so touches reach this view;
        // there, SplashAdButtonTouchDelegate, built from the container and clickExtraSize, handles
        // them, and its onClick calls onShakeDetected.
        if (touchExtraSize != null) {
            jumpToastContainer.isClickable = false
            setOnTouchListener(object : SplashAdButtonTouchDelegate(jumpToastContainer, touchExtraSize) {
                override fun onClick(x: Float, y: Float) {
                    onShakeDetected()
                }

            })

        } else {
            // Without extra size, any leftover touch listener is removed and only taps on the
            // container count, through FreqLimitClickListener created with 500L.
            setOnTouchListener(null)
            jumpToastContainer.setOnClickListener(FreqLimitClickListener.create(500L) {
                onShakeDetected()
            })
        }

        jumpToastText.text = clickArea.buttonText
        jumpToastText.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Called for each accepted interaction: a shake, a tap on the shake prompt, a tap on the
     * button area, or a tap on the whole view when the ad has no click area.
     */
    abstract fun onShakeDetected()

    abstract fun onAdButtonClick()

    /**
     * A value above zero makes the shake listener ignore shakes.
     */
    abstract fun getSplashFinishTime(): Long

    /**
     * Only stops shake listening and does not call onShakeDetected; reading shakeManager here
     * creates it if it was never started.
     */
    fun triggerShake() {
        try {
            shakeManager.stop() // 停止震动监听
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Only the background setup runs inside DensityCompat.runWithDefaultDensity; the listener,
     * tint and default texts are set directly.
     */
    private fun initViews() {
        DensityCompat.runWithDefaultDensity(context, false, Runnable {
            // Reads windowBackground from the ad splash theme; if reading throws or gives null,
            // splash_bg_image is used, so background is non-null below.
            val background = try {
                val a = ContextThemeWrapper(context, R.style.Theme_AppCompat_AdSplash).theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
                val d = a.getDrawable(0)
                a.recycle()
                d
            } catch (e: Exception) {
                null
            } ?: context.resources.getDrawable(R.drawable.splash_bg_image)
            // This view gets its own mutated copy so alpha changes stay local; loadingView keeps
            // the original drawable.
            setBackground(background.constantState?.newDrawable(resources)?.mutate() ?: background.mutate())
            loadingView.setBackground(background)
        })
        // The no-op listener makes the loading view consume taps, so they do not reach the ad
        // beneath it.
        loadingView.setOnClickListener(NoOpLoadingClickListener)
        loadingProgress?.indeterminateDrawable?.setColorFilter(
            resources.getColor(R.color.c12),
            PorterDuff.Mode.SRC_ATOP
        )
        wifiLoadedText.setText(R.string.splash_ad_wifi_loaded_default)
        // The logo resource id comes from SplashAdInitializer for this context.
        logoView.setImageResource(SplashAdInitializer.getLogoDrawableId(context))
        skipText.setText(R.string.splash_ad_ignore)
    }

    /**
     * Leaves at most one child in contentContainer. The view is first detached from any earlier
     * parent, because addView rejects a view that already has one.
     */
    fun setContentView(contentView: View) {
        clearContentView()
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        contentContainer.addView(contentView)
    }

    fun clearContentView() {
        if (contentContainer.childCount > 0) {
            contentContainer.removeAllViews()
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
     */
    fun setLoadingViewVisibility(visible: Boolean) {
        loadingView.visibility = if(!visible){
            View.GONE
        }else{
            View.VISIBLE
        }
    }

    /**
     * Fades the top area and the button container together with this view's background, while
     * contentContainer keeps its own alpha; callers pass values from 0 to 1.
     */
    fun setBackgroundAlpha(alpha: Float) {
        topAreaContainer.alpha = alpha
        jumpToastContainer.alpha = alpha
        background?.let {
            // Maps 0..1 to the drawable's 0..255 range, e.g. 0.5 gives 127; the drawable is this
            // view's own mutated copy.
            it.alpha = (alpha * 255).toInt()
            invalidateDrawable(it)
        }

    }

    /**
     * 是否开启摇一摇功能
     */
    private fun isShakeEnabled(): Boolean {
        // Defaults to false, so unless the setting turns shake on, bindSplashAd uses the button
        // area.
        return SettingService.getInstance().getValue("bds_inside_shake_splash_enable", false, "bds_ad_settings", "bds_brand_ad_settings") as Boolean
    }

    /**
     * 获取摇一摇的阈值
     */
    private fun getShakeLimit(): Float {
        // The setting is read as a Double with default 15.0, then narrowed to Float for
        // setShakeLimit.
        val limit =
            SettingService.getInstance().getValue("bds_shake_limit", 15.0, "bds_ad_settings", "bds_brand_ad_settings") as Double
        return limit.toFloat()
    }

    private fun getShakeSplashTips(): String {
        // Both tip getters pass a local string resource as the default for the setting lookup.
        val defValue = context.resources.getString(R.string.ad_splash_shake_click_shake_see_more)
        return SettingService.getInstance().getValue("bds_shake_tips", defValue, "bds_ad_settings", "bds_brand_ad_settings") as String
    }

    /**
     * 获取展示摇一摇提示后多久开始监听摇晃
     */
    private fun getShakeAfterTime(): Int {
        // Delay in milliseconds before listening begins; with the default 1500, shakes count from
        // 1.5 s after showShakeView.
        return SettingService.getInstance().getValue("splashShakeTimeAfter", 1500, "bds_ad_settings", "bds_brand_ad_settings") as Int
    }

    private fun getShakeGuideTips(): String {
        val defValue = context.resources.getString(R.string.ad_splash_shake_guide_tips)
        return SettingService.getInstance().getValue("bds_shake_guide_tips", defValue, "bds_ad_settings", "bds_brand_ad_settings") as String
    }

    /**
     * Shows the shake prompt, replays its animation from the start, sets both tips and makes a tap
     * on the prompt count like a shake.
     */
    private fun showShakeView() {
        splashContainer.visibility = View.VISIBLE
        // 从头重新播放摇一摇动画
        shakeAnimView.cancelAnimation()
        shakeAnimView.progress = 0.0f
        shakeAnimView.speed = 1f
        shakeAnimView.playAnimation()
        shakeTipsView.text = getShakeSplashTips()
        splashContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onShakeDetected()
            }
        })
        // Listening starts only after the configured delay, not when the prompt appears; each call
        // posts startShakeRun again.
        splashContainer.postDelayed(startShakeRun, getShakeAfterTime()!!.toLong())
        splashShakeGuideTips.text = getShakeGuideTips()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
