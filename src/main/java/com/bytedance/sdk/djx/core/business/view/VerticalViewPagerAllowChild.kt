/*
 * Lets a VerticalViewPager tell a parent RefreshLayout when to hold off intercepting. Any
 * requestDisallowInterceptTouchEvent call, with either value, sets the RefreshLayout's
 * stop-intercept flag to true before the request is passed on. The flag goes back to false when
 * this view receives ACTION_UP or ACTION_CANCEL. Any other kind of parent gets only the normal
 * handling.
 */
package com.bytedance.sdk.djx.core.business.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.djx.core.business.view.refresh.RefreshLayout

class VerticalViewPagerAllowChild @JvmOverloads constructor(context: Context, att: AttributeSet? = null) : VerticalViewPager(context, att) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 2236)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // ev may be null. Then action is null, neither branch matches, and the null event is still
        // passed to super.
        val action = ev?.action
        // 手势结束时恢复父布局的拦截
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (parent is RefreshLayout) {
                (parent as RefreshLayout).setNeedStopIntercept(false)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (!PatchProxy.proxy(arrayOf<Any>(if (disallowIntercept) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 2238).isSupported) {
            if (parent is RefreshLayout) {
                (parent as RefreshLayout).setNeedStopIntercept(true)
            }
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }
}
