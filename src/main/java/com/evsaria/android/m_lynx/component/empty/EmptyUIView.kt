/*
 * Lets a Lynx view take taps on demand by registering itself as the native view's click listener
 * while the prop is true.
 */
package com.evsaria.android.m_lynx.component.empty

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.view.UIView

/**
 * 类的介绍: Lynx UIView for Empty
 */
class EmptyUIView(context: LynxContext) : UIView(context), View.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @LynxProp(name = "need_empty_click_listener")
    fun setNeedEmptyClickListener(need: Boolean) {
        // The Boolean reaches PatchProxy as the byte 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>(if (need) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 15203).isSupported) {
            return
        }
        if (need) {
            // setOnClickListener also marks the view clickable. Clearing it with null does not set
            // clickable back to false, so the view may keep taking taps.
            view?.setOnClickListener(this)
        } else {
            view?.setOnClickListener(null)
        }
    }

    override fun onClick(v: View?) {
        // 空实现：设置监听后视图可点击，从而消费点击事件
    }
}
