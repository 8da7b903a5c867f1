/*
 * Lets one view hold several TouchDelegate instances at once. The base class gets an empty Rect,
 * and onTouchEvent ignores it: it passes each event to every delegate added through addDelegate,
 * in insertion order, and reports it handled if any of them handled it.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CompositeTouchDelegate(view: View) : TouchDelegate(Rect(), view) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val delegates: MutableList<TouchDelegate> = ArrayList()

    fun addDelegate(delegate: TouchDelegate) {
        if (!PatchProxy.proxy(arrayOf<TouchDelegate>(delegate), this, changeQuickRedirect, false, 1374).isSupported) {
            delegates.add(delegate)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<MotionEvent>(event), this, changeQuickRedirect, false, 1373)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // The original point is saved before the loop because a delegate can move the event into
        // its own target's coordinates, so each delegate must start again from the point the event
        // arrived with.
        val x = event.x
        val y = event.y
        var result = false // 初始化为false，表示没有事件被消耗
        for (delegate in delegates) {
            // 对于每个代理，重置事件的x和y坐标到原始值
            event.setLocation(x, y)
            // 如果任何一个代理返回true，那么我们就认为事件被消耗了
            // 使用or操作符确保每个代理都会被调用，且只要有一次返回true，result就保持为true
            result = result or delegate.onTouchEvent(event)
        }
        return result
    }
}
