/*
 * Wires the close and icon clicks of a welfare entry, wrapping each handler with
 * FreqLimitClickListener. Closing sets MoneyRewardService.mainPageWindowCloseByUser, logs the
 * click and empties the whole container. Tapping the icon logs the click and opens the welfare
 * tab. Neither view reacts until bindClickListeners is called.
 */
package com.evsaria.android.m_moneyreward.view

import android.view.View
import android.view.ViewGroup

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_moneyreward.MoneyRewardService
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.m_moneyreward.stats.RewardLogger
import com.evsaria.android.uikit.widget.FreqLimitClickListener

class WelfareMainPageHolder(val container: ViewGroup, private val itemView: View) {

    private val iconView = itemView.findViewById<View>(R.id.welfare_main_page_icon)
    private val closeButton = itemView.findViewById<View>(R.id.welfare_main_page_close)

    fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16637).isSupported) return
        closeButton?.setOnClickListener(FreqLimitClickListener.create {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16635).isSupported) return@create

            // Set before the container is cleared. This code only ever sets it to true.
            MoneyRewardService.mainPageWindowCloseByUser = true
            // The argument marks the source of the click: true for close here, false for the icon
            // below.
            RewardLogger.instance.clickRewardIcon(true)
            // Removes every child of container, not just itemView.
            container.removeAllViews()
        })

        iconView?.setOnClickListener(FreqLimitClickListener.create {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 16636).isSupported) return@create

            RewardLogger.instance.clickRewardIcon(false)
            MoneyRewardService.jumpMainWelfareTab(container.context)
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
