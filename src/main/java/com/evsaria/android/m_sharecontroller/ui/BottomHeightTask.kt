/*
 * A Runnable that SharePreview.setBottomHeight posts to the share panel, so the spacer is sized
 * only after the panel has been laid out and has a real height.
 */
package com.evsaria.android.m_sharecontroller.ui

import android.view.View

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

// Makes the preview's bottom area 100px taller than the share panel
class BottomHeightTask(private val preBottomLayout: View, private val sharePanelLayout: View) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        // When the hotfix proxy reports the call as handled, the resize is skipped entirely.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17492).isSupported) {
            return
        }
        // The params are assigned back to the view so that it lays out again. Only changing the
        // height field would not do that.
        val layoutParams = preBottomLayout.layoutParams
        // For example, a panel measured at 400px gives a 500px bottom area.
        layoutParams.height = sharePanelLayout.height + 100
        preBottomLayout.layoutParams = layoutParams
    }
}
