/*
 * Touch listener that passes every event to a GestureDetector and returns its verdict. On
 * ACTION_UP or ACTION_CANCEL it first hands the event to the listener, but only when that listener
 * is a ForwardingGestureListener in a long press.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_video.ForwardingGestureListener

class GestureTouchListener(
    private val listener: GestureDetector.SimpleOnGestureListener,
    private val detector: GestureDetector
) : View.OnTouchListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view, event), this, changeQuickRedirect, false, 24678)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Let a forwarding listener finish its ongoing gesture on release or cancel
            (listener as? ForwardingGestureListener)
                ?.takeIf { it.isLongPressed() }
                ?.dispatchTouchEvent(event)
        }
        // This runs for every action, including UP and CANCEL after any forwarding, and its result
        // decides whether the view consumes the event.
        return detector.onTouchEvent(event)
    }
}
