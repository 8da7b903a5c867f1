/*
 * Shows a gesture guide animation over a feed container and records, for each scene type, that the
 * guide was seen. tryShowGuide checks the style setting and the persisted flag, then posts
 * GuideShowTask, which inflates the view and may post GuideDismissTask. dismissGuide removes the
 * view, cancels every pending task and persists the flag. All state lives in this singleton, and
 * the posted tasks run on the main looper's handler.
 */
package com.evsaria.superb.feedui.util

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.superb.feedui.R
import java.lang.ref.WeakReference

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object ImmersiveGuideManager {
    /**
     * Held weakly so a pending or showing guide does not keep the container alive; if the
     * container is collected, addGuideView does nothing.
     */
    private var containerRef: WeakReference<ViewGroup>? = null
    private var guideViewRef: WeakReference<View>? = null
    /**
     * In-memory copy of the persisted flag, valid only for shownGuideSceneType.
     */
    private var hasShownGuide = false
    // Scene type that hasShownGuide was recorded for
    private var shownGuideSceneType = 0
    /**
     * True from the moment a show is scheduled, before the view exists, until dismissGuide runs.
     */
    private var guideShowing = false
    /**
     * Uptime in milliseconds of the last addGuideView, and 0 until the first one.
     */
    private var lastShowTime: Long = 0
    /**
     * This handler is private, so removeCallbacksAndMessages(null) cancels only this object's own
     * tasks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    // 0 selects the immersive setting key, anything else the card immersive key
    private var guideSceneType = 0

    /**
     * Returns true if a guide is already showing or is now scheduled. A repeat call while showing
     * keeps the current scene and container.
     */
    fun tryShowGuide(container: ViewGroup?, sceneType: Int): Boolean {
        if (container == null) {
            return false
        }
        if (guideShowing) {
            return true
        }
        // Set before shouldShowGuide, which picks the setting key from it.
        guideSceneType = sceneType
        if (shouldShowGuide()) {
            // guideShowing is false here, so this only clears leftovers (old view, pending tasks,
            // refs) without persisting anything. containerRef must be set after it, because it
            // nulls the ref.
            dismissGuide()
            guideShowing = true
            this.containerRef = WeakReference(container)
            // The view is added one second later. A dismissal in between cancels this post and,
            // since guideShowing is already true, still persists the flag.
            mainHandler.postDelayed(GuideShowTask.instance, 1000)
            return true
        }
        return false
    }

    fun showAndScheduleDismiss() {
        scheduleDismiss()
    }

    fun showGuide() {
        addGuideView()
    }

    private fun scheduleDismiss() {
        if (!isImmersiveStyle()) {
            return
        }

        val autoDismissTime = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_IMMERSIVE_GUIDE_DISAPPEAR_TIME,
            SettingKeyValues.DEF_IMMERSIVE_GUIDE_DISAPPEAR_TIME,
            SettingKeyValues.KEY_BDS_SETTINGS
        )
        // Zero or less disables auto-dismissal; the value is a delay in milliseconds.
        if (autoDismissTime > 0) {
            mainHandler.postDelayed(GuideDismissTask.instance, autoDismissTime)
        }
    }

    fun shouldShowGuide(): Boolean {
        if (!isImmersiveStyle()) {
            return false
        }
        // The cached flag skips the settings read once the guide is known to have been shown for this scene.
        if (hasShownGuide && shownGuideSceneType == guideSceneType) {
            return false
        }
        // Recorded before reading, so the cache refers to this scene. For example, after scene 0
        // is shown, a call with scene 1 misses the cache and reads the card key.
        shownGuideSceneType = guideSceneType

        hasShownGuide = SettingService.getInstance().getValue(
            if (guideSceneType == 0) SettingKeyValues.KEY_IMMERSIVE_HAS_SHOW_GUIDE else SettingKeyValues.KEY_CARD_IMMERSIVE_HAS_SHOW_GUIDE,
            SettingKeyValues.DEF_IMMERSIVE_HAS_SHOW_GUIDE
        )
        return !hasShownGuide
    }

    private fun isImmersiveStyle(): Boolean {
        val guideStyle = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_IMMERSIVE_GUIDE_STYLE,
            SettingKeyValues.DEF_IMMERSIVE_GUIDE_STYLE,
            SettingKeyValues.KEY_BDS_SETTINGS
        )
        // Only style 0 enables the guide; the setting is re-read on every call.
        return guideStyle == 0
    }

    private fun addGuideView() {
        val container = containerRef?.get()
        container?.let {
            val context = container.context
            context?.let {
                // Inflated with attachToRoot false to get the container's layout params, then
                // added by hand.
                val guideView = LayoutInflater.from(context).inflate(
                    R.layout.feedui_vertical_scroll_popup, container, false
                )
                guideView?.let {
                    container.addView(guideView)
                    guideView.findViewById<LottieAnimationView>(R.id.immersive_lottie_anim).setAnimation("gesture_guide_slide_up_anim.json")
                    guideView.findViewById<LottieAnimationView>(R.id.immersive_lottie_anim).playAnimation()
                    guideViewRef = WeakReference(guideView)
                }


                // Set and logged even if inflation produced no view, because this sits outside
                // guideView's let.
                lastShowTime = SystemClock.uptimeMillis()
                AppLogEvent.Builder
                    .obtain("draw_guide_show")
                    .setExtra("channel", "draw")
                    .postEvent()
            }
        }
    }

    fun isGuideViewAttached(): Boolean {
        // False once the view is collected, removed or never added.
        return guideViewRef?.get()?.parent != null
    }

    fun dismissGuide(detectTouch: Boolean = false, autoClose: Boolean = false) {

        // A touch dismissal within the threshold after showing does not count as shown
        if (detectTouch && SystemClock.uptimeMillis() - lastShowTime < 3000L) {
            guideShowing = false
        }

        // Persists the flag in memory and in settings for the current scene, so shouldShowGuide
        // refuses later shows.
        if (guideShowing) {
            hasShownGuide = true
            shownGuideSceneType = guideSceneType
            SettingService.getInstance().setValue(
                if (guideSceneType == 0) SettingKeyValues.KEY_IMMERSIVE_HAS_SHOW_GUIDE else SettingKeyValues.KEY_CARD_IMMERSIVE_HAS_SHOW_GUIDE,
                true
            )
        }
        guideShowing = false
        // Clears every pending show and auto-dismiss task.
        mainHandler.removeCallbacksAndMessages(null)

        // The close event is logged only while a shown view is still referenced; autoClose selects
        // "auto" over "slide".
        guideViewRef?.get()?.let {
            containerRef?.get()?.removeView(it)
            AppLogEvent.Builder
                .obtain("draw_guide_close")
                .setExtra("action_type", if (autoClose) "auto" else "slide")
                .postEvent()
        }
        guideViewRef?.clear()
        guideViewRef = null

        containerRef?.clear()
        containerRef = null
    }
}
