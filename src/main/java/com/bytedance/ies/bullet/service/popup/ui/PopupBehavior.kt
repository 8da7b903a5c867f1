/*
 * Defines the contract a popup fragment delegates to for dialog creation, enter and exit
 * animators, location, content height and lifecycle callbacks, with a default keyboard padding
 * adjustment.
 */
package com.bytedance.ies.bullet.service.popup.ui

import android.animation.ObjectAnimator
import android.widget.FrameLayout

abstract class PopupBehavior(
    val fragment: AbsPopupFragment
) {
    /**
     * By default only height is used: the content frame's bottom padding becomes height, so 0
     * clears it; nothing happens without a dialog or content view.
     */
    open fun adjustContentPadding(keyboardShowing: Boolean, height: Int, bottomInset: Int?) {
        fragment.dialog?.findViewById<FrameLayout>(android.R.id.content)?.apply {
            setPadding(0, 0, 0, height)
            requestLayout()
        }
    }

    abstract fun onOpen()
    abstract fun onClose()
    abstract fun onReset()
    abstract fun onShow()

    abstract fun createDialog(): AbsPopupDialog
    abstract fun createEnterAnimator(): ObjectAnimator
    abstract fun createExitAnimator(): ObjectAnimator
    abstract fun getLocation(): IntArray
    abstract fun getContentHeight(): Int
}
