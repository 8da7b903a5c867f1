package com.bytedance.awemeopen.apps.framework.comment.api.panel

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiExtParams

/**
 * Also a VisibilityListener, so the panel itself receives visibility changes.
 */
interface EmojiPanel: VisibilityListener {
    fun getEmojiView(): View

    fun show(keyboardVisible: Boolean, extParams: EmojiExtParams)

    fun hide()

    fun dismiss()

    fun onShown()

    fun release()

    /** Send (and delete) can be tapped only while the input holds text. */
    fun setSendEnabled(enabled: Boolean)
}
