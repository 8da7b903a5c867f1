/*
 * Builds the view tree for the series title row in code: a full-width linear layout with a bottom
 * margin, holding one bold, single-line text view that it hands to UserNameView.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

class UserNameLayout(private val userNameView: UserNameView, context: Context) :
    WrittenLayoutBase(context) {
    override fun createView(): View = buildLayout()
    protected fun buildLayout(): LinearLayout {
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the bottom margin is set: 6dp converted to pixels with the system display metrics
        // and rounded, so at density 2 it becomes 12px.
        params.setMargins(
            0, 0, 0, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        return linearLayout(0, params) {
            // Assigns the lateinit userNameTv while the layout is built, so this must run before
            // UserNameView's name observer fires.
            userNameView.userNameTv = createTextViewIn(null, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // resolves to the enclosing LinearLayout, the margin params have no gravity
                setGravity(Gravity.CENTER_VERTICAL)
                setMargins(0, 0, 0, 0)
            }) {
                setIncludeFontPadding(false)
                // Long titles stay on one line and are cut at the end with an ellipsis.
                setEllipsize(TextUtils.TruncateAt.END)
                setGravity(Gravity.LEFT)
                setSingleLine()
                setShadowLayer(1f, 0f, 1f, Color.parseColor("#4E000000"))
                setTextColor(resources.getColor(R.color.aos_s1))
                setTextSize(17f)
                setTextStyleBold()
            }
        }
    }


}
