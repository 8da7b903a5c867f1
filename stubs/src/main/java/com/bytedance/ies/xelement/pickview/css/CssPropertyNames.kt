// Stand-in for the x-element SDK (com.bytedance.ies.xelement): the CSS property names a picker's
// style string may set.
package com.bytedance.ies.xelement.pickview.css

object CssPropertyNames {
    fun fontSize() = "font-size"
    fun fontFamily() = "font-family"
    fun fontVariant() = "font-variant"
    fun cellSpacing() = "cell-spacing"
    fun cellPadding() = "cell-padding"
    fun color() = "color"
    fun lineHeight() = "line-height"
}
