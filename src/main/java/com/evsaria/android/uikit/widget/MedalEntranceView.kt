package com.evsaria.android.uikit.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsaria.android.base.model.Medal
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The entrance to a user's medal wall: the worn medal's icon and name, and the number of medals.
 * With no medal at all it shows the empty state (no icon, no name, no number).
 */
class MedalEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    val iconView: SimpleDraweeView = SimpleDraweeView(context)
    val nameView: TextView = TextView(context)
    val numberView: TextView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (16 * resources.displayMetrics.density).toInt()
        addView(iconView, LayoutParams(size, size))
        nameView.textSize = 12f
        numberView.textSize = 12f
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(numberView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Told when the medal entrance shows (true) or hides. */
    interface OnMedalStateListener {
        fun onMedalStateChanged(isShow: Boolean)
    }

    private var medalStateListener: OnMedalStateListener? = null
    private var showName = true

    fun setListener(listener: OnMedalStateListener?) {
        medalStateListener = listener
        listener?.onMedalStateChanged(visibility == View.VISIBLE)
    }

    override fun setVisibility(visibility: Int) {
        val changed = visibility != this.visibility
        super.setVisibility(visibility)
        if (changed) medalStateListener?.onMedalStateChanged(visibility == View.VISIBLE)
    }

    private var numberVisibilityBeforeLoading: Int? = null

    /** While loading only the icon's place shows (no name or number). */
    fun setLoading(loading: Boolean) {
        nameView.visibility = if (loading || !showName) View.GONE else View.VISIBLE
        if (loading) {
            if (numberVisibilityBeforeLoading == null) numberVisibilityBeforeLoading = numberView.visibility
            numberView.visibility = View.GONE
        } else {
            numberVisibilityBeforeLoading?.let { numberView.visibility = it }
            numberVisibilityBeforeLoading = null
        }
    }

    fun setShowName(show: Boolean) {
        showName = show
        nameView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The compact style: the icon alone, no number. */
    fun setCompactStyle(compact: Boolean) {
        numberView.visibility = if (compact) View.GONE else View.VISIBLE
    }

    /** Whether a tap may also offer to report the medal (the entrance itself keeps its click listener). */
    private var showReportEnabled = false

    fun setShowReportEnabled(enabled: Boolean) {
        showReportEnabled = enabled
    }

    fun isShowReportEnabled(): Boolean = showReportEnabled

    /** Shows the entrance; the icon and name only when a medal is worn. */
    fun showMedal(hasMedal: Boolean) {
        visibility = View.VISIBLE
        val medalVisibility = if (hasMedal) View.VISIBLE else View.GONE
        iconView.visibility = medalVisibility
        nameView.visibility = medalVisibility
        numberView.visibility = View.VISIBLE
    }

    /** The user has no medal: nothing is shown. */
    fun showEmpty() {
        iconView.visibility = View.GONE
        nameView.visibility = View.GONE
        numberView.visibility = View.GONE
        visibility = View.GONE
    }

    companion object {
        /** Colours the medal's name and background from its extra (start colours; unreadable values are skipped). */
        @JvmStatic
        fun setMedalExtra(view: MedalEntranceView?, extra: Medal.Extra?) {
            view ?: return
            extra ?: return
            parse(extra.textColorStart)?.let { view.nameView.setTextColor(it) }
            val start = parse(extra.textBgColorStart) ?: return
            val end = parse(extra.textBgColorEnd) ?: start
            view.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(start, end)).apply {
                cornerRadius = 8 * view.resources.displayMetrics.density
            }
        }

        /** setMedalExtra, under the names the feed holders use. */
        @JvmStatic
        fun bindExtra(view: MedalEntranceView?, extra: Medal.Extra?) = setMedalExtra(view, extra)

        @JvmStatic
        fun setCoverColor(view: MedalEntranceView?, extra: Medal.Extra?) = setMedalExtra(view, extra)

        private fun parse(color: Medal.Color?): Int? {
            val value = color?.value ?: return null
            val rgb = try {
                Color.parseColor(if (value.startsWith("#")) value else "#$value")
            } catch (e: IllegalArgumentException) {
                return null
            }
            val alpha = ((color.alpha ?: 1f).coerceIn(0f, 1f) * 255).toInt()
            return (rgb and 0x00FFFFFF) or (alpha shl 24)
        }
    }
}
