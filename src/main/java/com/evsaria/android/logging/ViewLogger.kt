package com.evsaria.android.logging

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.evsaria.android.i_hotstem.HotStemMarker
import com.evsaria.android.i_hotstem.HotStemStyle
import com.evsaria.android.business_utils.applog.AppLogEvent

/**
 * Logs that a view of a feed cell was shown ("client_show" with the cell's log fields), once per
 * view and field set: a view bound again to the same fields is not logged twice.
 */
object ViewLogger {
    private val lastLogged = java.util.WeakHashMap<View, Int>()

    fun logView(view: View?, params: Map<String, Any?>?) {
        if (view == null || params == null) return
        val key = params.hashCode()
        if (lastLogged[view] == key) return
        lastLogged[view] = key
        AppLogEvent.Builder.newInstance("client_show").setExtras(params).postEvent()
    }

    /**
     * Gives the hot-stem (trending phrase) spans of the view's text the style (WHITE_BOLD: white and
     * bold; NORMAL leaves them as they are), then logs the view as shown.
     */
    fun applyHotStem(view: TextView?, params: Map<String, Any?>?, style: HotStemStyle) {
        val text = view?.text as? Spannable
        if (text != null && style == HotStemStyle.WHITE_BOLD) {
            for (marker in text.getSpans(0, text.length, HotStemMarker::class.java)) {
                val start = text.getSpanStart(marker)
                val end = text.getSpanEnd(marker)
                text.setSpan(ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        logView(view, params)
    }
}
