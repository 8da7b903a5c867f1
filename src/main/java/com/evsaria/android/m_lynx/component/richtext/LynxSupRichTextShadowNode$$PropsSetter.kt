/*
 * Applies the props that affect text size to a LynxSupRichTextShadowNode by key: text, font, size,
 * spacing, line limits and the meme setting. Other keys go to the base ShadowNode setter.
 */
package com.evsaria.android.m_lynx.component.richtext

import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.shadow.`ShadowNode$$PropsSetter`

class `LynxSupRichTextShadowNode$$PropsSetter` : `ShadowNode$$PropsSetter`() {
    override fun a(node: ShadowNode?, key: String, value: StylesDiffMap) {
        val richText = node as LynxSupRichTextShadowNode
        // An explicit null for enable_show_meme is passed on as null instead of false.
        when (key) {
            "rich_text" -> richText.setRichText(value.getString(key))
            "text_style" -> richText.setTypeface(value.getString(key))
            "text_size" -> richText.setTextSize(value.getDynamic(key))
            "line_space" -> richText.setLineSpacing(value.getDynamic(key))
            "text_lines" -> richText.setLines(value.getDynamic(key))
            "enable_show_meme" -> richText.setEnableShowMeme(value.takeIf { !it.isNull(key) }?.getBoolean(key, false))
            else -> super.a(node, key, value)
        }
    }
}
