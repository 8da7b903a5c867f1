/*
 * Shortens a TextView's text to a line limit and lets a click switch between the shortened and the
 * full text. applyCollapsibleText measures the text with a StaticLayout whose width is the screen
 * width minus the padding. If the text runs past maxLines, it builds two spanned strings: the full
 * text ending in the highlighted fold label, and a cut text ending in an ellipsis and the
 * highlighted expand label. The builder-style setters must be called before applyCollapsibleText,
 * because it reads their values only once. The view's selected flag records which string is shown:
 * selected means the shortened text.
 */
package com.bytedance.sdk.djx.core.expand

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.evsaria.android.sp_module.utils.ViewMarginUtils

class ExpandableText(val context: Context, val listener: ExpandListener) {

    private var maxLines = 2
    private var horizontalPadding = 0f
    private var highlightColor = "#80FFFFFF"
    private var expandStr = "展开"
    private var foldStr = "收起"

    fun setMaxLines(maxLines: Int): ExpandableText {
        this.maxLines = maxLines
        return this
    }

    fun setHorizontalPadding(horizontalPadding: Float): ExpandableText {
        this.horizontalPadding = horizontalPadding
        return this
    }

    fun setHighlightColor(colorStr: String): ExpandableText {
        this.highlightColor = colorStr
        return this
    }

    fun setFoldText(foldStr: String): ExpandableText {
        this.foldStr = foldStr
        return this
    }

    fun setExpandText(expandStr: String): ExpandableText {
        this.expandStr = expandStr
        return this
    }

    fun applyCollapsibleText(expandTextView: TextView, content: String) {
        expandTextView.text = content.trimIndent()
        val paint = expandTextView.paint
        // horizontalPadding goes through ViewMarginUtils.dipToPx before it is subtracted, so the
        // measured width is the full display width less that padding, not the view's real width.
        val viewWidth =
            context.resources.displayMetrics.widthPixels - ViewMarginUtils.dipToPx(horizontalPadding)
        //高亮“展开”/“收起”文字的颜色
        val foldSpannable = ForegroundColorSpan(Color.parseColor(highlightColor))
        // The untrimmed content is measured with the view's own paint, line spacing 1x, no extra
        // spacing and no font padding.
        val layout = StaticLayout(
            content,
            paint,
            viewWidth.toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
        if (layout.lineCount > maxLines) {//超过最大行数
            //展开的文本
            val foldText = "$content\t\t$foldStr"
            val foldSpannableText = SpannableString(foldText)
            foldSpannableText.setSpan(
                foldSpannable,
                foldText.length - foldStr.length,
                foldText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //指定行结束的位置
            val endOfLastLine = layout.getLineStart(maxLines)
            //为省略号和“展开”文字预留位置
            val separatorStartIndex = endOfLastLine - 1 - 1 - expandStr.length
            val foldableText = content.substring(0, separatorStartIndex)
            val expandText = "$foldableText...\t\t$expandStr"
            val expandSpannableText = SpannableString(expandText)
            expandSpannableText.setSpan(
                foldSpannable,
                expandText.length - expandStr.length,
                expandText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            expandTextView.text = expandSpannableText
            expandTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // While the view is selected the shortened text is showing, so this branch
                    // shows the full text, clears the flag and reports onExpand.
                    if (expandTextView.isSelected) {
                        expandTextView.text = foldSpannableText
                        expandTextView.isSelected = false
                        listener.onExpand()
                    } else {
                        // Goes back to the shortened text and sets the flag again, then reports
                        // onFold.
                        expandTextView.text = expandSpannableText
                        expandTextView.isSelected = true
                        listener.onFold()
                    }
                }
            })
            // Starts in the shortened state, which makes the first click expand the text.
            expandTextView.isSelected = true
        } else {//未超过最大行数时取消点击事件
            expandTextView.text = content
            // Removing the listener also drops any toggle set by an earlier call on the same view.
            expandTextView.setOnClickListener(null)
        }
    }
}
