package com.evsaria.superb.m_feedui_common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** The strip over a cell's god comments naming the comment's rank in the god-comment board; a tap is handed to its listener. */
class GodBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    interface Listener {
        /** The item the banner's comment belongs to. */
        fun getItemId(): Long

        fun onBannerClicked(bannerView: View)
    }

    private var listener: Listener? = null

    /** The comment's place on the board (1 the first); 0 or less shows no text. */
    var rank: Int = 0
        set(value) {
            field = value
            text = if (value > 0) "No.$value" else ""
        }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(Color.parseColor("#FFE8B03A"))
        textSize = 12f
        setOnClickListener { v -> listener?.onBannerClicked(v) }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
