/*
 * Shows a list of SpeedOption entries inside an inflated container, with one of two arrows and
 * backgrounds, and reports taps to a SpeedSelectListener. bindOptions must run first: it stores
 * the options and the listener, builds one item view per option and records each one in
 * optionViews by its list index. A tap goes through SpeedOptionClickListener, which highlights the
 * tapped entry and then notifies the listener. setCurrentOption applies the same highlight without
 * notifying.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R

class SpeedOptionsView @JvmOverloads constructor(context: Context, att: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, att, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val arrowTop: ImageView
    private val arrowBottom: ImageView
    private val container: LinearLayout
    private var listener: SpeedSelectListener? = null
    /**
     * Item views are keyed by their index in options, and bindOptions rebuilds them with the list
     * so that updateOptionHighlight can look up each option's view by the same index.
     */
    private val optionViews = HashMap<Int, View>()
    private var options: List<SpeedOption>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.djx_speed_options_container, this, true)
        arrowTop = findViewById<ImageView>(R.id.djx_speed_options_top_arrow)!!
        arrowBottom = findViewById<ImageView>(R.id.djx_speed_options_btm_arrow)!!
        container = findViewById<LinearLayout>(R.id.djx_speed_options_container)!!
    }

    /**
     * Matching is by speed value, not by identity. Every option whose speed equals
     * selectedOption.speed gets the sp_c7 colour and a visible dot, and all others get
     * sp_alpha_60_c7 and a gone dot. Two options with the same speed would both be highlighted.
     * Nothing happens before bindOptions has set options.
     */
    private fun updateOptionHighlight(selectedOption: SpeedOption) {
        if (PatchProxy.proxy(arrayOf<SpeedOption>(selectedOption), this, changeQuickRedirect, false, 1354).isSupported) {
            return
        }
        if (options != null) {
            for (i in options!!.withIndex()) {
                val index = i.index
                val option = i.value
                // An index with no stored view is skipped instead of failing.
                val view = optionViews[index]
                if (view != null) {
                    view.findViewById<TextView>(R.id.djx_speed_option_item_title)!!.apply {
                        val checked = option.speed == selectedOption.speed
                        setTextColor(this@SpeedOptionsView.context.resources.getColor(if (checked) R.color.sp_c7 else R.color.sp_alpha_60_c7))
                        view.findViewById<View>(R.id.djx_speed_option_item_dot)!!.visibility = if (checked) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * When show is true, the top arrow and the light background are used; otherwise the bottom
     * arrow and the dark background. A second call replaces the earlier items and listener.
     * Highlighting is only applied later, by setCurrentOption or a tap.
     */
    fun bindOptions(show: Boolean, options: List<SpeedOption>, listener: SpeedSelectListener) {
        // If the proxy reports isSupported, the whole body is skipped. show is handed to the proxy
        // as the byte 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any>(if (show) 1.toByte() else 0.toByte(), options, listener), this, changeQuickRedirect, false, 1352).isSupported) {
            return
        }
        this.listener = listener
        this.options = options
        if (show) {
            arrowTop!!.visibility = View.VISIBLE
            arrowBottom!!.visibility = View.GONE
            container!!.background = this.context.getDrawable(R.drawable.djx_speed_options_bg_light)
        } else {
            arrowTop!!.visibility = View.GONE
            arrowBottom!!.visibility = View.VISIBLE
            container!!.background = this.context.getDrawable(R.drawable.djx_speed_options_bg_dark)
        }
        // Both are cleared before the loop so that the container's children and the optionViews
        // indexes stay in step with the new list.
        container!!.removeAllViews()
        optionViews.clear()
        for (i in options.withIndex()) {
            val index = i.index
            val option = i.value
            // The item is inflated with no parent, so the LayoutParams given to addView below are
            // the ones it gets.
            val itemView = LayoutInflater.from(this.context).inflate(R.layout.djx_spped_option_item, null as ViewGroup?, false)
            itemView.findViewById<TextView>(R.id.djx_speed_option_item_title)?.text = option.speedStr
            optionViews[index] = itemView
            container!!.addView(itemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            itemView.setOnClickListener(SpeedOptionClickListener(option, this))
        }
    }

    fun setCurrentOption(selectedOption: SpeedOption) {
        if (PatchProxy.proxy(arrayOf<SpeedOption>(selectedOption), this, changeQuickRedirect, false, 1356).isSupported) {
            return
        }
        updateOptionHighlight(selectedOption)
    }

    /**
     * Each listener holds the option it was created for. onClick highlights that option first and
     * then calls the listener, which is read from the view at click time.
     */
    private class SpeedOptionClickListener(private val option: SpeedOption, private val optionsView: SpeedOptionsView) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 1350).isSupported) {
                selectOption(optionsView, option)
                getListener(optionsView)?.onSpeedSelected(option)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            fun getListener(outerClass: SpeedOptionsView): SpeedSelectListener? {
                return outerClass.listener
            }

            fun selectOption(outerClass: SpeedOptionsView, option: SpeedOption) {
                if (PatchProxy.proxy(arrayOf<Any>(outerClass, option), null as Any?, SpeedOptionsView.changeQuickRedirect, true, 1355).isSupported) return
                outerClass.updateOptionHighlight(option)
            }
        }
    }
}
