/*
 * Wires a coin widget's buttons and finish-count label to the integral count callbacks. The
 * constructor looks up three child views inside coinView and attaches click handlers: closing
 * empties the container, and tapping the icon logs an event and then routes the user. Later,
 * IntegralCountListener callbacks show or hide the count label and fill in its text.
 */
package com.evsaria.android.m_integral.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_integral.IntegralConfig
import com.evsaria.android.i_integral.IntegralCountListener
import com.evsaria.android.m_integral.MoneyExcitingService
import com.evsaria.android.m_integral.R
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.widget.FreqLimitClickListener

class CashIconView(private val coinView: View,
                   val container: ViewGroup) : IntegralCountListener {

    /**
     * These are nullable because findViewById returns null when the layout lacks the id, and every
     * later use is guarded.
     */
    private val makeMoneyIcon: View?
    private val closeButton: View?
    private val finishCountView: TextView?

    init {
        makeMoneyIcon = coinView.findViewById(R.id.make_money_icon)
        closeButton = coinView.findViewById(R.id.money_close_btn)
        finishCountView = coinView.findViewById(R.id.money_icon_finish_count)

        // This removes every child of container, not only coinView.
        closeButton?.setOnClickListener { view: View ->
            MoneyExcitingService.userCloseMakeMoneyIcon()
            container.removeAllViews()
        }
        // A logged-in user goes to the configured balance route, and anyone else goes to the login
        // scheme tagged with enter_from=cash_icon.
        makeMoneyIcon?.setOnClickListener(FreqLimitClickListener.create { view ->
            val context = container.context
            reportCashIconClick()
            if (MoneyExcitingService.hasLogin()) {
                SmartRouter.buildRoute(context, loadBalanceUrl()).open()
            } else {
                SmartRouter.buildRoute(context, MoneyExcitingService.getLoginScheme()).withParam("enter_from", "cash_icon")
                        .open()
            }
        })
        // The label stays hidden until onVisibilityChanged(true) is called.
        finishCountView?.visibility = View.GONE
    }

    private fun reportCashIconClick() {
        AppLogEvent.Builder.obtain("cash_icon_click")
                .setExtra("channel", "immersion_video")
                .postEvent()
    }

    /**
     * The setting is read under pointKey with a built-in fallback; the cast throws if the stored
     * value is not a String.
     */
    private fun loadBalanceUrl(): String {
        val key = IntegralConfig.makeMoneyIconLoginSchemeKey
        val defaultValue = "bds://webview?url=https%3A%2F%2Fapi.sample-app.example%2Ffe%2Fcoins%2Fbalance%3FaccountType%3Drmb%26enter_from%3Dcash_icon"
        return SettingService.getInstance().getValue(key, defaultValue,
                IntegralConfig.pointKey) as String
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        finishCountView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onCountChanged(count: Int, total: Int) {
        if (finishCountView != null) {
            // A negative count keeps the previous text. For count 3 and total 5, the string "3"
            // and "5" are passed into the resource format.
            if (count < 0) {
                return
            }
            val resources = container.context.resources
            val info = resources.getString(R.string.money_icon_finish_count)

            finishCountView.text = java.lang.String.format(info, count.toString(), total.toString())
        }
    }

}
