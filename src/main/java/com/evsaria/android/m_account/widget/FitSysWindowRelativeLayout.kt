/*
 * Keeps the top system-window inset away from this RelativeLayout while the left, right and bottom
 * insets still reach it. On API 29 and up, dispatchApplyWindowInsets rebuilds the insets with a
 * top of zero. fitSystemWindows zeroes the top of the Rect it is given. Both overrides first call
 * PatchProxy.proxy and return its result when supported; their own code runs only otherwise.
 */
package com.evsaria.android.m_account.widget

import android.content.Context
import android.graphics.Insets
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FitSysWindowRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(insets), this, quickRedirect, false, 13338)
        if (patchResult.isSupported) {
            return patchResult.result as WindowInsets
        }
        return if (Build.VERSION.SDK_INT >= 29) {
            // Adding the negated top cancels it out. Top 72 and bottom 48, plus (0, -72, 0, 0),
            // gives top 0 and bottom 48.
            val inset = Insets.of(0, -insets.systemWindowInsets.top, 0, 0)
            val resultInsect = Insets.add(insets.systemWindowInsets, inset)
            val result: WindowInsets = WindowInsets.Builder(insets).setSystemWindowInsets(resultInsect).build()
            super.dispatchApplyWindowInsets(result)
        } else {
            super.dispatchApplyWindowInsets(insets)
        }
    }

    override fun fitSystemWindows(insets: Rect?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(insets), this, quickRedirect, false, 13337)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // A null Rect goes to super unchanged.
        insets?.top = 0
        return super.fitSystemWindows(insets)
    }

}
