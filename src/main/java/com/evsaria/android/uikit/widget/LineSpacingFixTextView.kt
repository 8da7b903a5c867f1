/*
 * Removes the spacing that line spacing leaves below the last visible line. After the normal
 * measure, onMeasure subtracts bottomExtraSpacing from the measured height. That value is the
 * distance from the last shown line's baseline to its bounds bottom, minus the font's bottom or
 * descent. The fix is skipped when the measured text height does not match the layout height less
 * any lines hidden by maxLines.
 */
package com.evsaria.android.uikit.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.min

/**
 * 修复有行间距时最后一行底部多出间距问题的TextView
 * @property enableLineSpacingFix 是否启用，当前始终启用
 * @property hasLineSpacingExtra 是否有行间距
 * @property lastLineShowRect 最后一个显示行的区域
 * @property lastLineActualRect 最后一行实际的区域
 * @property fontMetricsInt 字体度量，用于获取文字的属性信息
 * @property bottomExtraSpacing 底部额外的间距
 */
open class LineSpacingFixTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val lastLineShowRect = Rect()
    private val lastLineActualRect = Rect()
    private val fontMetricsInt = Paint.FontMetricsInt()
    private val enableLineSpacingFix = true
    /**
     * Any positive extra counts only with a positive multiplier. Zero extra disables the fix
     * whatever the multiplier.
     */
    val hasLineSpacingExtra: Boolean get() = lineSpacingExtra * lineSpacingMultiplier > 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val bottomExtraSpacing = bottomExtraSpacing
        // The height is shrunk only by a positive amount that is no larger than the height itself.
        if (bottomExtraSpacing in 1..measuredHeight) {
            setMeasuredDimension(measuredWidth, measuredHeight - bottomExtraSpacing)
        }
    }

    private val bottomExtraSpacing: Int
        get() {
            return layout?.takeIf { enableLineSpacingFix && hasLineSpacingExtra }?.let { layout ->
                val lastLastLineIndex = min(maxLines, layout.lineCount) - 1
                val lastLineIndex = layout.lineCount - 1
                if (lastLastLineIndex >= 0 && lastLineIndex >= 0) {
                    val lastLineTop = getLineBounds(lastLastLineIndex, lastLineShowRect)
                    if (lastLastLineIndex == lastLineIndex) {
                        lastLineActualRect.set(lastLineShowRect)
                    } else {
                        getLineBounds(lastLineIndex, lastLineActualRect)
                    }

                    // 仅在测量高度与显示行的文本高度一致时才修正
                    val textHeight = measuredHeight - compoundPaddingTop - compoundPaddingBottom
                    // A height that differs, such as a fixed or padded height, means the bottom
                    // line gap is not simply spacing, so 0 is returned.
                    if (textHeight != layout.height
                        - (lastLineActualRect.bottom - lastLineShowRect.bottom)) {
                        return@let 0
                    }

                    layout.paint.getFontMetricsInt(fontMetricsInt)
                    val fontBottom = if (includeFontPadding) fontMetricsInt.bottom else fontMetricsInt.descent

                    // getLineBounds returned the baseline. If the bounds bottom is 40, the
                    // baseline 30 and the descent 6, then 4 pixels are trimmed.
                    return@let lastLineShowRect.bottom - lastLineTop - fontBottom
                }

                return@let 0
            } ?: 0
        }
}
