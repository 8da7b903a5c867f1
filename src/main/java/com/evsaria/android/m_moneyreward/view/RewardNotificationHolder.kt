/*
 * Fills and shows a reward notification inside the given container view. showReward writes a
 * highlighted title and an optional second line, then starts the notification below the status
 * bar, and showNotification asks the notification view to appear after a delay. The three views
 * are looked up once at construction and every use is null-safe, so if the layout lacks them the
 * calls do nothing.
 */
package com.evsaria.android.m_moneyreward.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.utils.DeviceInfoUtil

class RewardNotificationHolder(private val container: View) {

    private val notificationView = container.findViewById<NotificationSlideUpCloseGesture>(R.id.money_reward_notification_container)
    private val titleView = container.findViewById<TextView>(R.id.money_reward_notification_title)
    private val contentView = container.findViewById<TextView>(R.id.money_reward_notification_content)

    fun showReward(reward: String, nextReward: Int, waitSeconds: Int) {
        if (PatchProxy.proxy(arrayOf(reward, nextReward, waitSeconds), this, changeQuickRedirect, false, 16641).isSupported) return

        val rewardNotification = "恭喜获得${reward}金币"
        // Skips the four-character prefix, so the highlight covers the amount and the text after
        // it.
        val highLightKey = rewardNotification.substring(4)
        val spannableNotification = SpannableString(rewardNotification).apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor("#FFD300")),
                rewardNotification.indexOf(highLightKey),
                rewardNotification.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        titleView?.text = spannableNotification
        // With no next reward the second line is hidden. Nothing here makes it visible again, so a
        // reused holder keeps it hidden.
        if (nextReward > 0) {
            // Integer division, so 90 seconds shows 1 minute and anything under 60 shows 0.
            val minutes = waitSeconds / 60
            contentView?.text = "再看${minutes}分钟可再得${nextReward}金币哦"
        } else {
            contentView?.visibility = View.GONE
        }
        // Sets the notification's starting offset to the status bar height.
        notificationView?.setInitTranslateY(DeviceInfoUtil.getStatusBarHeight(container.context).toFloat())
    }

    fun showNotification(delay: Int, group: ViewGroup) {
        if (PatchProxy.proxy(arrayOf(delay, group), this, changeQuickRedirect, false, 16640).isSupported) return
        // Any error from showDelayed is printed and swallowed.
        try {
            notificationView?.showDelayed(delay, group)
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
