/*
 * Decides whether an ad video's hot region touch handling is on, puts an invisible full-size
 * overlay view into a container that feeds its touches to a GestureDetector, and records hash
 * codes of ad targets seen while the feature is on. The isInteractive result gates both recording
 * (bindAdInfo) and lookup (shouldIntercept), so a target hash is only found after bindAdInfo ran
 * for it with the feature enabled. The list of recorded hashes lives in this singleton and is
 * shared by every caller. The extra public functions only forward to the four AdTouchHandler
 * overrides.
 */
package com.evsaria.android.superb.m_ad.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.i_video.ForwardingGestureListener
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.interfaces.AdTouchHandler
import com.evsaria.android.utils.ChannelUtil

object AdVideoHotRegionHelper : AdTouchHandler {
    override fun isInteractive(info: AdInfo?): Boolean {
        // The stored setting is read only in a local-test channel build; elsewhere the local
        // switch is false and only the ad's own flag decides.
        val isLocalHotRegionEnable =
                if (ChannelUtil.isLocalTest()) {
                    val value = SettingService.getInstance().getValue(
                            AdConfigConstants.HOT_REGION_ENABLE_LOCAL_KEY,
                            AdConfigConstants.IS_HOT_REGION_ENABLED,
                            "bds_ad_settings"
                    )
                    // A false value is written back under the same key and store, so the key then
                    // holds an explicit false.
                    if (!value) {
                        SettingService.getInstance().setValue(AdConfigConstants.HOT_REGION_ENABLE_LOCAL_KEY,
                                value,
                                "bds_ad_settings"
                        )
                    }
                    value
                } else {
                    false
                }
        // Either switch enables the feature; a null info or null actionCtrl counts as off.
        val videoHotRegionFunctionEnable = isLocalHotRegionEnable || (info?.actionCtrl?.hotRegionEnable() ?: false)
        Log.d(TAG, "videoHotRegionFunctionEnable ? = $videoHotRegionFunctionEnable")

        return videoHotRegionFunctionEnable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupTouch(
            context: Context,
            index: Int,
            containerView: ViewGroup,
            detector: GestureDetector?,
            forwardingGestureListener: ForwardingGestureListener?
    ) {

        // Without a detector no overlay is added.
        detector ?: return
        // The overlay is looked up by tag, so repeated calls reuse one view; it is then taken from
        // its current parent so addView at the given index can insert it again.
        var transparentTarget = containerView.findViewWithTag<View>("bds_hot_region_transform_view_tag")
        if (transparentTarget == null) {
            transparentTarget = View(context)
            // Alpha 0 keeps the overlay invisible while it still receives touches.
            transparentTarget.alpha = 0f
            transparentTarget.isEnabled = true
            transparentTarget.tag = "bds_hot_region_transform_view_tag"
        }
        (transparentTarget.parent as? ViewGroup)?.removeView(transparentTarget)
        // The overlay covers the whole container.
        containerView.addView(transparentTarget, index, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Each call replaces the touch listener, so the latest detector and forwarding listener
        // win.
        transparentTarget.setOnTouchListener(HotRegionTouchListener(forwardingGestureListener, detector))
    }

    override fun bindAdInfo(target: Any?, info: AdInfo?) {
        Log.d(TAG, "registerAdVideoPlayed")
        target ?: return
        info ?: return
        val videoHotRegionFunctionEnable = isInteractive(info)
        if (!videoHotRegionFunctionEnable) {
            return
        }
        // Targets are identified only by hashCode, so two objects with equal hash codes share one
        // entry.
        recordVideoPlayed(target.hashCode())
    }

    override fun attachContainer(containerView: ViewGroup?) {
        containerView?.let {
            // Clears the overlay's touch listener and removes it from its parent; without a
            // container or an overlay nothing happens.
            var transparentTarget = containerView.findViewWithTag<View>("bds_hot_region_transform_view_tag")
            transparentTarget?.apply {
                setOnTouchListener(null)
                (parent as? ViewGroup)?.removeView(this)
            }
        }
    }

    override fun shouldIntercept(targetHash: Int, info: AdInfo?): Boolean {
        Log.d(TAG, "adVideoHasPlayed hashCode = $targetHash")
        // Missing info or a disabled feature answers true; only when enabled does the answer
        // depend on whether bindAdInfo recorded this hash.
        info ?: return true
        val videoHotRegionFunctionEnable = isInteractive(info)
        if (!videoHotRegionFunctionEnable) {
            return true
        }
        Log.d(TAG, "contains ? = ${playedVideoHashes.contains(targetHash)}")
        return playedVideoHashes.contains(targetHash)
    }

    private fun recordVideoPlayed(targetHash: Int) {
        Log.d(TAG, "registerAdVideoPlayed hashCode = $targetHash")
        // The check keeps at most one entry per hash; contains is a linear scan of the list.
        if (playedVideoHashes.contains(targetHash)) {
            Log.d(TAG, "has added")
            return
        }
        Log.d(TAG, "added success")
        playedVideoHashes.add(targetHash)
    }

    // The helper's calls as the ad view holders name them.
    fun isHotRegionEnabled(info: AdInfo?): Boolean = isInteractive(info)

    fun addHotRegionView(context: Context, position: Int, parentLayer: ViewGroup, gestureDetector: GestureDetector?,
                         gestureListener: ForwardingGestureListener?) =
            setupTouch(context, position, parentLayer, gestureDetector, gestureListener)

    fun attachHotRegion(context: Context, index: Int, containerView: ViewGroup, detector: GestureDetector?,
                        forwardingGestureListener: ForwardingGestureListener?) =
            setupTouch(context, index, containerView, detector, forwardingGestureListener)

    fun removeHotRegionView(containerView: ViewGroup?) = attachContainer(containerView)

    fun detachHotRegion(containerView: ViewGroup?) = attachContainer(containerView)

    fun onPositionChanged(target: Any?, info: AdInfo?) = bindAdInfo(target, info)

    fun onPlayPositionChanged(target: Any?, info: AdInfo?) = bindAdInfo(target, info)

    fun isInHotRegion(targetHash: Int, info: AdInfo?): Boolean = shouldIntercept(targetHash, info)

    fun shouldInterceptClick(targetHash: Int, info: AdInfo?): Boolean = shouldIntercept(targetHash, info)

    /**
     * Entries are only added, never removed; 16 is the starting capacity, not a limit.
     */
    private val playedVideoHashes = ArrayList<Int>(16)
    const val TAG = "AdVideoHotRegionHelper"

    class HotRegionTouchListener(
            private val gestureListener: ForwardingGestureListener?,
            private val detector: GestureDetector
    ) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            val isReallyUpOrCanceled = event.action == MotionEvent.ACTION_UP ||
                    event.action == MotionEvent.ACTION_CANCEL
            // The forwarding listener gets the event only when it reports a long press and the
            // gesture ends with ACTION_UP or ACTION_CANCEL; every event, that one included, also
            // goes to the detector, whose result is returned.
            gestureListener?.takeIf { it.isLongPressed() && isReallyUpOrCanceled }
                    ?.dispatchTouchEvent(event)
            return detector.onTouchEvent(event)
        }
    }
}
