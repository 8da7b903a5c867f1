/*
 * Binds one money item's child views, then redraws them from a state code, a zero-based day index
 * and an amount in hundredths. bindViews must run first, because before it every field is null and
 * the safe calls in updateState change nothing.
 */
package com.evsaria.android.m_integral.money

import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_integral.R
import com.evsaria.android.uikit.base.CustomTypeface

class MoneyViewHolder {
    private var contentContainer: View? = null
    private var countView: TextView? = null
    private var dayAvailableView: TextView? = null
    private var dayNumberView: TextView? = null
    private var finishIconView: View? = null

    fun bindViews(container: View) {
        // If the patch proxy reports the call as supported, the method returns without running its
        // own body.
        if (PatchProxy.proxy(arrayOf(container), this, changeQuickRedirect, false, 14748).isSupported) {
            return
        }
        contentContainer = container.findViewById(R.id.money_content_container)
        countView = container.findViewById(R.id.money_count_tv)
        countView?.typeface = CustomTypeface.getNumTextBoldTypeFace(container.context.assets)
        dayAvailableView = container.findViewById(R.id.money_day_available)
        dayNumberView = container.findViewById(R.id.money_number_day_tv)
        finishIconView = container.findViewById(R.id.finish_icon)
    }

    fun updateState(state: Int, dayIndex: Int, cash: Int) {
        if (PatchProxy.proxy(arrayOf(state, dayIndex, cash), this, changeQuickRedirect, false, 14747).isSupported) {
            return
        }
        // cash is in hundredths; one decimal is enough when the last digit is zero
        val cashText = if (cash % 10 == 0) String.format("%.1f", (cash / 100f)) else String.format("%.2f", (cash / 100f))
        // For example, 150 shows 1.5, 155 shows 1.55 and 100 shows 1.0.
        countView?.text = cashText
        // Any other state only updates the amount, and visibility and alpha keep their previous
        // values.
        when (state) {
            1 -> {
                contentContainer?.alpha = 1f
                dayNumberView?.visibility = View.GONE
                dayAvailableView?.visibility = View.VISIBLE
                finishIconView?.visibility = View.GONE
            }
            // Finished: the item is dimmed to 0.2 alpha with the finish icon shown, and dayIndex 0
            // is labelled day 1.
            2 -> {
                finishIconView?.visibility = View.VISIBLE
                contentContainer?.alpha = 0.2f
                dayNumberView?.visibility = View.VISIBLE
                dayNumberView?.text = String.format("第%d天", dayIndex + 1)
                dayAvailableView?.visibility = View.GONE
            }
            // Same day label as state 2, but at full alpha and without the finish icon.
            3 -> {
                contentContainer?.alpha = 1f
                dayNumberView?.visibility = View.VISIBLE
                dayNumberView?.text = String.format("第%d天", dayIndex + 1)
                dayAvailableView?.visibility = View.GONE
                finishIconView?.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * JvmField exposes this as a static field, which the proxy calls above read.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
