package com.bytedance.awemeopen.apps.framework.comment.write.utils

/**
 * Whether the keyboard was shown since the comment panel last refreshed (reset). A hide after a
 * show asks the panel to dismiss once; later hides do not, until the keyboard shows again.
 */
object KeyboardStateHelper {

    private var shown = false
    private var pendingDismiss = false

    @JvmStatic
    fun reset() {
        shown = false
        pendingDismiss = false
    }

    @JvmStatic
    fun onShown() {
        shown = true
    }

    @JvmStatic
    fun hasShown(): Boolean = shown

    @JvmStatic
    fun onHidden() {
        if (shown) pendingDismiss = true
        shown = false
    }

    @JvmStatic
    fun shouldDismiss(): Boolean {
        val dismiss = pendingDismiss
        pendingDismiss = false
        return dismiss
    }
}
