/*
 * Sets up touch handling on an ad view and answers whether touches should be intercepted. Four
 * abstract methods do the work. The four default methods after them only forward to those under
 * other names, so overriding the four abstract ones also changes the aliases.
 */
package com.evsaria.android.superb.i_ad.interfaces

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import com.evsaria.android.i_video.ForwardingGestureListener
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo

interface AdTouchHandler {
    @SuppressLint("ClickableViewAccessibility")
    fun setupTouch(context: Context, strategy: Int, view: ViewGroup,
                   detector: GestureDetector?, fallback: ForwardingGestureListener?)

    fun attachContainer(container: ViewGroup?)

    fun bindAdInfo(target: Any?, adInfo: AdInfo?)

    fun shouldIntercept(scrollState: Int, adInfo: AdInfo?): Boolean

    fun isInteractive(adInfo: AdInfo?): Boolean

    // The same calls under the names the Lynx ad video view uses.
    fun isTouchInHotRegion(hashCode: Int, adInfo: AdInfo?): Boolean = shouldIntercept(hashCode, adInfo)

    /**
     * A view that is not a ViewGroup becomes null through the safe cast, so attachContainer then
     * receives null.
     */
    fun removeHotRegion(view: View?) = attachContainer(view as? ViewGroup)

    fun hasHotRegion(adInfo: AdInfo?): Boolean = isInteractive(adInfo)

    /**
     * Uses a hard cast, so a layer that is not a ViewGroup throws ClassCastException before
     * setupTouch runs.
     */
    fun addHotRegion(context: Context, index: Int, layer: View, detector: GestureDetector?, fallback: ForwardingGestureListener?) =
            setupTouch(context, index, layer as ViewGroup, detector, fallback)
}
