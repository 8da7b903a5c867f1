/*
 * Shows a dialog announcing a reward, with the icon and title chosen by rewardType, and closes it
 * after dismissDelay. onCreate builds the content, and show starts the dismiss timer once the
 * window is shown. Both show and dismiss wrap the window calls in runCatching, so any exception
 * they throw is discarded.
 */
package com.evsaria.android.m_moneyreward.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import com.evsaria.android.utils.AppUtils

class RewardResultDialog(
    context: Context,
    private val rewardType: String,
    private val rewardAmount: Int,
    private val subTitleShow: Boolean,
    private val dismissDelay: Long,
) : Dialog(
    context,
    R.style.money_reward_dialog,
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 16592).isSupported) return
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_reward_result_dialog)

        // Neither back nor an outside tap closes the dialog, so the timer started in show closes
        // it unless other code calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Any type other than "rmb" looks the same as "gold": the coin icon and the plain integer
        // amount.
        when (rewardType) {
            "gold" -> {
                findViewById<ImageView>(R.id.reward_icon)?.apply {
                    background = this@RewardResultDialog.context.getDrawable(R.drawable.notification_coin_icon)
                }
                findViewById<TextView>(R.id.reward_title)?.apply {
                    text = ("获得" + rewardAmount + "金币")
                }
            }

            "rmb" -> {
                findViewById<ImageView>(R.id.reward_icon)?.apply {
                    background = this@RewardResultDialog.context.getDrawable(R.drawable.welfare_ic_red_package)
                }
                findViewById<TextView>(R.id.reward_title)?.apply {
                    // The "rmb" amount goes through formatCoinAmount before the unit is appended.
                    text =
                        ("获得" + MoneyRewardUiHelper.formatCoinAmount(rewardAmount) + "元")
                }
            }

            else -> {
                findViewById<ImageView>(R.id.reward_icon)?.apply {
                    background = this@RewardResultDialog.context.getDrawable(R.drawable.notification_coin_icon)
                }
                findViewById<TextView>(R.id.reward_title)?.apply {
                    text = ("获得" + rewardAmount + "金币")
                }
            }
        }

        // The sub title is hidden only when subTitleShow is false. Otherwise it keeps the layout's
        // visibility.
        if (!subTitleShow) {
            findViewById<TextView>(R.id.reward_sub_title)?.apply {
                visibility = View.GONE
            }
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16594).isSupported) return
        runCatching {
            super.show()
            // Both calls share one runCatching, so the timer is posted only if super.show()
            // returned without throwing.
            AppUtils.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16591).isSupported) return

                    dismiss()
                }
            }, dismissDelay)
        }

    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16593).isSupported) return
        // Errors from closing the window are discarded, including on the timed call.
        runCatching { super.dismiss() }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
