package com.evsaria.android.m_danmaku

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import com.evsaria.android.i_danmaku.model.DanmakuEntity

/**
 * The danmaku over a video: one line of text per danmaku now on screen, laid out in rows from the
 * top (row = order on screen, wrapping after ROWS). Its presenter tells it what is on screen.
 */
class DanmakuView(context: Context) : FrameLayout(context) {

    private var shown: List<Long> = emptyList()

    /** Puts exactly these danmaku on screen (in this order). */
    fun show(items: List<DanmakuEntity>) {
        val ids = items.map { it.danmakuId }
        if (ids == shown) return
        shown = ids
        removeAllViews()
        val rowHeight = (ROW_HEIGHT_DP * resources.displayMetrics.density).toInt()
        items.forEachIndexed { index, entity ->
            val text = TextView(context).apply {
                text = entity.text
                tag = entity.danmakuId
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(if (entity.color == 0) Color.WHITE else (entity.color or 0xFF000000.toInt()))
                setShadowLayer(2f, 0f, 0f, Color.BLACK)
                maxLines = 1
            }
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.topMargin = (index % ROWS) * rowHeight
            addView(text, lp)
        }
    }

    /** The texts on screen now, in order. */
    fun shownTexts(): List<String> = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    companion object {
        private const val ROWS = 4
        private const val ROW_HEIGHT_DP = 24f
    }
}
