package com.evsaria.android.superb.m_ad.widget.videolayer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.supvideoview.control.Layer

/**
 * The "ad" label in the corner of an ad video. It shows only when the cell asks for the label and
 * the animated card (which carries its own label) is not on screen.
 */
class AdVideoAdLabelLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), Layer {

    private val labelTv = TextView(context).apply {
        setText(R.string.ad_label)
        setTextColor(Color.WHITE)
        setBackgroundColor(0x66000000)
        val pad = (4 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
    }

    init {
        addView(labelTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        labelTv.visibility = View.GONE
    }

    override fun getLayerView(): View = this

    fun bind(cell: AdFeedCell?, showLabel: Boolean, animatedViewShown: Boolean) {
        labelTv.visibility = if (cell != null && showLabel && !animatedViewShown) View.VISIBLE else View.GONE
    }

    /** Pangle-played videos carry the SDK's own ad logo, so the label stays hidden for them. */
    fun bindData(cell: AdFeedCell?, showPangolinStyle: Boolean) {
        bind(cell, true, showPangolinStyle)
    }

    fun unbind() {
        labelTv.visibility = View.GONE
    }

    override fun reset() {
        unbind()
    }
}
