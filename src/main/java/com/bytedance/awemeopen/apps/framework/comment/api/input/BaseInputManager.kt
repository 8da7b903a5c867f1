/*
 * Abstract CommentInputManager whose hooks for focus, click types, panel visibility and reset do
 * nothing by default, so subclasses override only what they need.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.input

import android.widget.EditText

abstract class BaseInputManager: CommentInputManager {

    open fun onEditTextFocusChanged(view: EditText?, focused: Boolean) {
    }

    /**
     * Returns false by default, so the click type counts as not handled.
     */
    open fun handleClickType(clickType: String): Boolean {
        return false
    }

    open fun onPanelVisibilityChanged(visible: Boolean) {

    }

    open fun onReset() {

    }
}
