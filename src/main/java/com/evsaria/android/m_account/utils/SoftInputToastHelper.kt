/*
 * Helpers for layouts with the soft keyboard. observeLayoutGap attaches a one-shot global layout
 * listener that runs an action once the space between two views shrinks to a threshold. showToast
 * shows a top toast while the keyboard is up and a system toast otherwise. The two functions share
 * no state apart from the redirector fields.
 */
package com.evsaria.android.m_account.utils

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_account.R
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.SoftInputUtil

/**
 * 此文件用于处理键盘弹起时的布局监听及提示弹出的ui组件封装
 *
 */
object SoftInputToastHelper {
    @JvmField
    var redirector: ChangeQuickRedirect? = null

    /**
     * 封装全局的监听键盘弹起动作的逻辑
     *
     * [refTop] 监听距离顶部的距离的参考view
     * [refBottom] 监听距离底部的距离的参考view
     * [gap] 两个view之间的距离不大于多少时，执行操作action（执行后移除监听）
     * [adjustAction] 执行的操作
     */
    fun observeLayoutGap(refTop: View, refBottom: View, gap: Int = 5, adjustAction: () -> Unit) {
        if (PatchProxy.proxy(
                arrayOf(refTop, refBottom, gap, adjustAction),
                this,
                redirector,
                false,
                12602
            ).isSupported
        ) return

        // The listener stays attached until the gap condition holds once; if it never holds, the
        // listener is never removed.
        refTop.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardGapListener(
                refTop = refTop,
                gap = gap,
                refBottom = refBottom,
                adjustAction = adjustAction
            )
        )
    }

    /**
     * 键盘弹起时在顶部显示提示，否则显示系统toast
     * @param context 上下文
     * @param msg 提示文字
     * @param offset 顶部提示的偏移，默认为屏幕高度的一半
     */
    fun showToast(
        context: Context, msg: String,
        offset: Int = context.resources.displayMetrics.heightPixels / 2
    ) {
        if (PatchProxy.proxy(arrayOf(context, msg, offset), this, redirector, false, 12603).isSupported) return
        if (SoftInputUtil.isSoftShowing(context)) {
            // The default offset is half the screen height, so a 2400-pixel screen gives 1200; the
            // duration is passed as 0L.
            ToastManager.showTopToast(
                msg,
                0L,
                context.resources.getColor(R.color.c7),
                offset
            )
        } else {
            ToastManager.showSystemToast(context, msg)
        }
    }

    private class KeyboardGapListener(
        private val refTop: View, private val gap: Int,
        private val refBottom: View, private val adjustAction: () -> Unit
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (PatchProxy.proxy(arrayOf(), this, redirector, false, 12599).isSupported) return
            // The check bottom > 0 skips passes before refTop is laid out. With gap 5,
            // refTop.bottom 400 and refBottom.top 403 give a gap of 3, which fires; 410 gives 10,
            // so it keeps waiting. Both edges are relative to each view's own parent, so the two
            // views need a shared coordinate space.
            if (refTop.bottom > 0 && refBottom.top - refTop.bottom <= gap) {
                adjustAction()
                // Removing itself makes adjustAction run at most once per observeLayoutGap call.
                refTop.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

        companion object {
            @JvmField
            var redirector: ChangeQuickRedirect? = null
        }
    }
}
