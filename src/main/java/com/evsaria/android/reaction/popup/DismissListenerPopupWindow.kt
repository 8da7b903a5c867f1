/*
 * A PopupWindow that calls an optional DismissListener after the base dismiss has finished, so the
 * listener runs once the window is already dismissed.
 */
package com.evsaria.android.reaction.popup

import android.view.View
import android.widget.PopupWindow
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DismissListenerPopupWindow(
    contentView: View, width: Int, height: Int, focusable: Boolean,
    dismissListener: DismissListener?
) : PopupWindow(contentView, width, height, focusable) {
    /**
     * Assigned once in init; when it is null, dismiss does only the base PopupWindow work.
     */
    private val dismissListener: DismissListener?
    override fun dismiss() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 19923).isSupported) return
        super.dismiss()
        if (dismissListener != null) {
            dismissListener.onDismiss()
        }
    }

    init {
        this.dismissListener = dismissListener
    }

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
