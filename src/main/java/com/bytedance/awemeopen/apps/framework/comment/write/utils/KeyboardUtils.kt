package com.bytedance.awemeopen.apps.framework.comment.write.utils

/**
 * The soft keyboard's last height, as the comment panel reports it when the keyboard shows; kept in
 * KeyboardHeightStore so the next panel opens at that height. A report also tells
 * KeyboardStateHelper that the keyboard was shown.
 */
object KeyboardUtils {

    @JvmStatic
    fun setKeyboardHeight(height: Int) {
        KeyboardHeightStore.saveHeight(height)
        KeyboardStateHelper.onShown()
    }

    @JvmStatic
    fun getKeyboardHeight(): Int = KeyboardHeightStore.getHeight()
}
