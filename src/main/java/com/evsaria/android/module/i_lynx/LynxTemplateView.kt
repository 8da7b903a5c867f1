/*
 * Exposes a Lynx template view's root, title, animation, video controller and ad holder, and lets
 * callers update data, send events and bind an ad event listener.
 */
package com.evsaria.android.module.i_lynx

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.TemplateData

interface LynxTemplateView {
    fun getRootView(): View?
    fun getTitleView(): TextView?
    fun getAnimationView(): LottieAnimationView?
    fun getVideoController(): LynxVideoController2?
    fun getAdViewHolder(): LynxAdViewHolder?
    fun updateData(map: Map<String, Any?>)
    fun sendEvent(event: String, data: JavaOnlyArray)
    /**
     * Unlike sendEvent, this takes TemplateData and a delay.
     */
    fun sendEventWithData(event: String, data: TemplateData, delayTime: Long)
    fun bindCallback(callback: LynxAdEventListener)
}
