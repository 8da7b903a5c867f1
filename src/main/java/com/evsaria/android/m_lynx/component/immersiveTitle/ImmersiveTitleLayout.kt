/*
 * Shows a title as one spannable text in an EllipsizeTextView inflated from lynx_immersive_title:
 * the styled title, then a small gap and an icon. setTitle rebuilds the whole text on every call.
 * The ellipsis string reuses the same gap and icon, so a truncated title still ends with "..." and
 * the icon. An empty title hides the text view.
 */
package com.evsaria.android.m_lynx.component.immersiveTitle

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_lynx.R
import com.evsaria.android.uikit.widget.ClickMovementMethod
import com.evsaria.android.uikit.widget.VerticalImageSpan
import com.evsaria.android.utils.RichTextBuilder
import com.evsaria.android.utils.TitleSpanConfig
import com.evsaria.superb.i_feedui_common.widget.EllipsizeTextView

class ImmersiveTitleLayout @JvmOverloads  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var textView:EllipsizeTextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.lynx_immersive_title, this, true)
        // textView stays null if the inflated layout has no lynx_etv, and setTitle then does
        // nothing.
        textView = findViewById(R.id.lynx_etv)
    }

    fun setTitle(textSize:Int,maxLines:Int,title:String?,douYinIcon:Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(textSize, maxLines,title,if (douYinIcon) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 15205).isSupported) {
            return
        }
        if(textView == null){
            return
        }
        // isEmpty is true for null and for "", and either case hides the view; a blank title such
        // as "  " still takes the else branch.
        if(TextUtils.isEmpty(title)){
            textView?.visibility = View.GONE
            textView?.text = ""
        }else{
            textView?.visibility = View.VISIBLE
            val stringBuilder = SpannableStringBuilder()
            val iconRes = if(douYinIcon){
                R.drawable.ad_ic_immersive_douyin_ic
            }else{
                R.drawable.ad_ic_immersive_ad_icon
            }
            // A blank title reaches here and becomes "", so only the gap and icon are shown.
            var content: String? = title
            if (content == null || content.isBlank()) {
                content = ""
            }
            val richTextBuilder = RichTextBuilder
            // Bold and shadow are switched off before RichTextBuilder.build reads the config.
            val titleConfig = TitleSpanConfig(context).apply {
                setTitle(content.toString())
                isBoldEnabled = false
                isShadowEnabled = false
            }
            stringBuilder.append(richTextBuilder.build(titleConfig))
            // Two spaces: the first carries the gap span, the second the icon span.
            val icon = SpannableString("  ")
            // A colorless ColorDrawable 5dp wide and 0 high acts as the gap. On a screen with
            // density 3, dip2Px gives 15px.
            icon.setSpan(ImageSpan(ColorDrawable().apply { bounds = Rect(0, 0, UIUtils.dip2Px(context, 5f).toInt(), 0) }), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val drawable = ContextCompat.getDrawable(context, iconRes)

            if (drawable != null) {
                // Sets bounds to the drawable's minimum size, because a drawable's bounds start
                // empty. If the drawable is null, the second space stays plain text.
                drawable.bounds = Rect(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                icon.setSpan(VerticalImageSpan(drawable), icon.length - 1, icon.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            stringBuilder.append(icon)
            // The same icon spannable is appended both to the text and to the ellipsis string
            // "...".
            textView?.setEllipsizeString(SpannableStringBuilder().append("...").append(icon))
            textView?.setEllipsize(TextUtils.TruncateAt.END)
            textView?.setMaxLines(maxLines)
            textView?.setEnableShowEmoji(false)
            textView?.setEnableShowMeMe(false)
            textView?.setText(stringBuilder)
            // textSize 16 becomes 16f in dip units.
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * 1F)
            textView?.movementMethod = ClickMovementMethod.getInstance()
        }
    }
}
