/*
 * Renders one reward cell. bindViews looks up the child views inside a container once. showReward
 * picks the currency icon and formats the amount text, then calls updateState, which restyles the
 * cell's background, day label, finish icon and opacity for the given state. All views are held as
 * nullable fields, so calls made before bindViews leave the screen untouched, and updateState can
 * be called alone to change state without re-rendering the amount. Each method first asks
 * PatchProxy.proxy and returns at once when the result reports isSupported.
 */
package com.evsaria.android.m_moneyreward.view

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.utils.ContextSupplier

class MoneyRewardViewHolder {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These fields are filled only by bindViews and stay null until then; every later access goes
     * through ?. so a missing view is simply skipped.
     */
    private var contentContainer: View? = null
    private var countTextView: TextView? = null
    private var dayTextView: TextView? = null
    private var rmbIcon: ImageView? = null
    private var goldIcon: ImageView? = null
    private var finishIcon: View? = null

    /**
     * @param container 奖励信息的容器
     */
    fun bindViews(container: View) {
        if (PatchProxy.proxy(arrayOf(container), this, changeQuickRedirect, false, 16676)
                        .isSupported) {
            return
        }
        contentContainer = container.findViewById(R.id.money_content_container)
        countTextView = container.findViewById(R.id.money_count_tv)
        dayTextView = container.findViewById(R.id.money_number_day_tv)
        finishIcon = container.findViewById(R.id.finish_icon)
        rmbIcon = container.findViewById(R.id.money_icon_rmb)
        goldIcon = container.findViewById(R.id.money_icon_gold)
    }


    /**
     * amount is a count of hundredths when amountType is rmb and a plain count otherwise; state
     * and rewareDay are passed straight on to updateState.
     */
    fun showReward(state: Int, rewareDay: Int, amountType: String?, amount: Int) {
        if (PatchProxy.proxy(arrayOf(state, rewareDay, amountType, amount), this,
                        changeQuickRedirect, false, 16675).isSupported) {
            return
        }

        // The match ignores case, and a null or any other amountType falls to the gold branch.
        val isRMB = "rmb".equals(amountType, true)
        if (isRMB) {
            rmbIcon?.visibility = View.VISIBLE
            goldIcon?.visibility = View.GONE
        } else {
            rmbIcon?.visibility = View.GONE
            goldIcon?.visibility = View.VISIBLE
        }
        countTextView?.text = if (isRMB) {
            // Trailing zeros are dropped: 1500 gives 15, 150 gives 1.5 and 155 gives 1.55, each
            // then shown with a leading + and the 元 suffix.
            val show: String =
                    if (amount % 100 == 0) {
                        (amount / 100).toString()
                    } else if (amount % 10 == 0) {
                        String.format("%.1f", amount / 100f)
                    } else {
                        String.format("%.2f", amount / 100f)
                    }
            "+${show}元"

        } else {
            "+$amount"
        }
        updateState(state, rewareDay)
    }

    fun updateState(state: Int, rewareDay: Int) {
        if (PatchProxy.proxy(arrayOf(state, rewareDay), this, changeQuickRedirect, false, 16677)
                        .isSupported) {
            return
        }
        // Falls back to the application context when bindViews has not run, so the drawable
        // lookups below still get a context.
        val context = contentContainer?.context ?: ContextSupplier.getApplicationContext()
        // States 1, 2 and 3 each set the background, label text, label colour, finish icon and
        // alpha, so switching between them fully overwrites the previous look; any other value
        // leaves the cell as it was.
        when (state) {
            3 -> {
                contentContainer?.background = AppCompatResources.getDrawable(context,
                        R.drawable.welfare_exciting_grey_8dp_radius)
                dayTextView?.visibility = View.VISIBLE
                // rewareDay is shown one higher, so a rewareDay of 0 is rendered with the number
                // 1.
                dayTextView?.text = String.format("第%d天", rewareDay + 1)
                dayTextView?.setTextColor(Color.parseColor("#FC4A1E"))
                finishIcon?.visibility = View.GONE
                contentContainer?.alpha = 1f
            }
            1 -> {
                //可领取
                contentContainer?.background = AppCompatResources.getDrawable(context,
                        R.drawable.welfare_exciting_red_8dp_radius )
                dayTextView?.visibility = View.VISIBLE
                dayTextView?.text = "可领取"
                dayTextView?.setTextColor(Color.WHITE)
                finishIcon?.visibility = View.GONE
                contentContainer?.alpha = 1f
            }
            2 -> {
                contentContainer?.background = AppCompatResources.getDrawable(context,
                        R.drawable.welfare_exciting_red_8dp_radius)
                dayTextView?.visibility = View.VISIBLE
                dayTextView?.text = String.format("第%d天", rewareDay + 1)
                dayTextView?.setTextColor(Color.WHITE)
                // Only state 2 shows the finish icon and fades the whole container to 20% opacity.
                finishIcon?.visibility = View.VISIBLE
                contentContainer?.alpha = 0.2f
            }
            else -> {
            }
        }
    }

}
