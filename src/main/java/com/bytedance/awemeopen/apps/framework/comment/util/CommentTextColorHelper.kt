package com.bytedance.awemeopen.apps.framework.comment.util

import android.graphics.Color
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode

/**
 * Text colour of the comment input: dark text on the light panel, light text on the dark
 * (video bottom bar) panel. The hint follows at a lower alpha.
 */
object CommentTextColorHelper {

    private const val LIGHT_TEXT = 0xE6161823.toInt()
    private const val DARK_TEXT = Color.WHITE

    @JvmStatic
    fun applyColorMode(textView: TextView?, mode: CommentColorMode?) {
        textView ?: return
        val color = if (mode == CommentColorMode.MODE_DARK) DARK_TEXT else LIGHT_TEXT
        textView.setTextColor(color)
        textView.setHintTextColor(Color.argb(0x80, Color.red(color), Color.green(color), Color.blue(color)))
    }

    @JvmStatic
    @JvmOverloads
    fun applyTextColor(textView: TextView?, mode: CommentColorMode = CommentColorMode.MODE_LIGHT) =
        applyColorMode(textView, mode)
}
