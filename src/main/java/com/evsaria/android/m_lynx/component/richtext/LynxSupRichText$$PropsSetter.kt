/*
 * Applies changed props from a StylesDiffMap to a LynxSupRichText, reading each key's value as the
 * type its setter takes (string, Dynamic or nullable Boolean). Keys not listed fall through to the
 * base LynxUI setter.
 */
package com.evsaria.android.m_lynx.component.richtext

import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`

class `LynxSupRichText$$PropsSetter` : `LynxUI$$PropsSetter`() {
    override fun setProperty(ui: LynxBaseUI?, key: String, value: StylesDiffMap) {
        val richText = ui as LynxSupRichText
        // For auto_expand and enable_show_meme, an explicit null in the map reaches the setter as
        // null rather than false; a present value is read with false as the getBoolean default.
        when (key) {
            "rich_text" -> richText.setRichText(value.getString(key))
            "text_style" -> richText.setTypeface(value.getString(key))
            "text_color" -> richText.setTextColor(value.getString(key))
            "text_size" -> richText.setTextSize(value.getDynamic(key))
            "expand_text" -> richText.setExpandText(value.getString(key))
            "expand_text_color" -> richText.setExpandTextColor(value.getString(key))
            "line_space" -> richText.setLineSpacing(value.getDynamic(key))
            "text_lines" -> richText.setLines(value.getDynamic(key))
            "auto_expand" -> richText.setAutoExpand(value.takeIf { !it.isNull(key) }?.getBoolean(key, false))
            "enable_show_meme" -> richText.setEnableShowMeme(value.takeIf({ !it.isNull(key) })?.getBoolean(key, false))
            else -> super.setProperty(ui, key, value)
        }
    }
}
