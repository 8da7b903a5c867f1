/*
 * Holds the UI-side rules and helpers for money rewards: once-a-day gating for a sign-in popup, a
 * reward hint and a timer float's collapse state, plus in-app coin notifications, a reward dialog
 * and coin formatting. Gating works in pairs. A record or update method stamps
 * System.currentTimeMillis() into the "bds_money_reward" preferences, and the matching should or
 * is method compares that stamp with now through isSameDay. A stamp of 0L, meaning never recorded,
 * therefore counts as another day. View work is posted with AppUtils.runOnUiThread after the cheap
 * checks have run on the caller's thread.
 */
package com.evsaria.android.m_moneyreward.util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_web.page.IWebPage
import com.evsaria.android.legal.GreyModeManager
import com.evsaria.android.m_moneyreward.MoneyRewardService
import com.evsaria.android.m_moneyreward.R
import com.evsaria.android.m_moneyreward.view.RewardNotificationHolder
import com.evsaria.android.m_moneyreward.view.RewardResultDialog
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

object MoneyRewardUiHelper {
    val instance: MoneyRewardUiHelper get() = this
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    // Same weekday and no more than 24 hours apart
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(time1, time2), this, quickRedirect, false, 16574)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The 86,400,000 ms limit fits in Int. Example: 23:00 Monday and 01:00 Tuesday are 2 hours
        // apart but differ in DAY_OF_WEEK, so the result is false.
        if (abs(time2 - time1) > 24 * 60 * 60 * 1000) return false
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = time2
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = time1
        return calendar1[Calendar.DAY_OF_WEEK] == calendar2[Calendar.DAY_OF_WEEK]
    }

    fun shouldShowSignInPopup(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16575)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val lastShowTime =
            SharedPreferencesUtil.getLong("bds_money_reward", "feed_sign_in_popup_show_time", 0L)
        val now = System.currentTimeMillis()
        // With nothing stored, the default 0L lies more than 24 hours before now, so the popup is
        // shown the first time.
        return !isSameDay(lastShowTime, now)
    }

    fun shouldShowRewardHint(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16566)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val lastShowTime =
            SharedPreferencesUtil.getLong("bds_money_reward", "reward_hint_dialog_show_time", 0L)
        val lastRefuseTime =
            SharedPreferencesUtil.getLong("bds_money_reward", "reward_hint_dialog_refuse", 0L)
        val now = System.currentTimeMillis()
        //间隔14天
        return now - lastRefuseTime > 14 * 24 * 60 * 60 * 1000L && !isSameDay(lastShowTime, now)
    }

    /**
     * Stamps now, so shouldShowSignInPopup returns false until isSameDay no longer matches this
     * stamp.
     */
    fun recordSignInPopupShown() {
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16564).isSupported) {
            SharedPreferencesUtil.putLong(
                "bds_money_reward",
                "feed_sign_in_popup_show_time",
                System.currentTimeMillis()
            )
        }
    }

    fun recordRewardHintShown() {
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16576).isSupported) {
            SharedPreferencesUtil.putLong(
                "bds_money_reward",
                "reward_hint_dialog_show_time",
                System.currentTimeMillis()
            )
        }
    }

    /**
     * Starts the quiet period that shouldShowRewardHint checks against lastRefuseTime.
     */
    fun recordRewardHintRefused() {
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16573).isSupported) {
            SharedPreferencesUtil.putLong(
                "bds_money_reward",
                "reward_hint_dialog_refuse",
                System.currentTimeMillis()
            )
        }
    }

    fun showCoinNotification(
        coinAmount: Int,
        nextReward: Int,
        nextActivityTime: Int,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(coinAmount, nextReward, nextActivityTime), this, quickRedirect, false, 16562).isSupported) {
            return
        }
        // These guards run on the calling thread. A disabled service, a web page on top, no live
        // activity, or a non-positive coinAmount or nextActivityTime each end the call silently;
        // nextReward is not checked.
        if (!canShowNotification()) return
        val activity = ActivityStackManager.getValidTopActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        if (coinAmount <= 0 || nextActivityTime <= 0) return
        AppUtils.runOnUiThread {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16561).isSupported) {
                return@runOnUiThread
            }
            // buildCoinNotification looks up the top activity again because it may have changed
            // before the posted block runs.
            buildCoinNotification(coinAmount, nextReward, nextActivityTime)
        }
    }

    private fun canShowNotification(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16568)
        if (result.isSupported) return result.result as Boolean
        // A null enable value counts as disabled.
        if (MoneyRewardService.getInst().enable.value != true) return false
        return ActivityStackManager.getTopActivity() !is IWebPage
    }

    private fun buildCoinNotification(
        coinAmount: Int,
        nextReward: Int,
        nextActivityTime: Int,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(coinAmount, nextReward, nextActivityTime), this, quickRedirect, false, 16570).isSupported) {
            return
        }
        // Nothing is shown while the splash ad is up.
        if (MoneyRewardService.getInst().splashAdShowing()) return
        val activity = ActivityStackManager.getValidTopActivity() ?: return
        val rootView = activity.window.decorView as? ViewGroup ?: return
        // attachToRoot is false, so rootView only supplies layout params and the view is not added
        // to it at this step.
        val view =
            LayoutInflater.from(activity).inflate(
                R.layout.money_reward_app_in_notification_layout,
                rootView,
                false
            )
        val holder = RewardNotificationHolder(view)
        holder.showReward(coinAmount.toString(), nextReward, nextActivityTime)
        // Grey mode is applied to the view before showNotification is called with 2000 and the
        // decor view.
        GreyModeManager.applyGreyToView(view)
        holder.showNotification(2000, rootView)
    }

    fun attachView(view: View?, viewGroup: ViewGroup?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, viewGroup), this, quickRedirect, false, 16565).isSupported) {
            return
        }
        // A null view or container is ignored instead of throwing.
        if (view == null || viewGroup == null) return
        AppUtils.runOnUiThread {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16559).isSupported) {
                return@runOnUiThread
            }
            viewGroup.addView(view)
        }
    }

    fun detachView(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 16571).isSupported) {
            return
        }
        if (view == null) return
        AppUtils.runOnUiThread {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16560).isSupported) {
                return@runOnUiThread
            }
            val parent = view.parent
            // A view with no parent, or one already removed, is left alone, so a second call does
            // nothing extra.
            if (parent is ViewGroup) parent.removeView(view)
        }
    }

    fun formatCoinAmount(coinAmount: Int): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(coinAmount), this, quickRedirect, false, 16563)
        if (result.isSupported) {
            return result.result as String
        }
        // The input is in hundredths: 1234 gives 12.34 and -5 gives -0.05. The decimal separator
        // follows the default locale, so a comma locale gives 12,34.
        return "%.2f".format(Locale.getDefault(), coinAmount / 100f)
    }

    fun showRewardDialog(
        context: Context,
        rewardType: String,
        amount: Int,
        subTitleShow: Boolean,
        dismissDelay: Long,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, rewardType, amount, if (subTitleShow) 1.toByte() else 0.toByte(), dismissDelay), this, quickRedirect, false, 16569).isSupported) {
            return
        }
        // Only a live Activity can host the dialog. An application context or a finishing or
        // destroyed activity means nothing is shown and no error is raised.
        val tarContext =
            if (context is Activity && !context.isFinishing && !context.isDestroyed) context else null
        if (tarContext != null) {
            RewardResultDialog(tarContext, rewardType, amount, subTitleShow, dismissDelay).show()
        }
    }

    /**
     * The timer float starts at the right edge unless the user collapsed it today; a collapsed
     * timer comes back where it was collapsed (the saved x).
     */
    fun useDefaultTimerPosition(): Boolean = isTimerCloseExpired()

    fun isTimerCloseExpired(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 16567)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // True when no collapse time is stored (0L), or when the stored time fails isSameDay
        // against now.
        return !isSameDay(
            SharedPreferencesUtil.getLong(
                "bds_money_reward",
                "timer_close_time",
                0L
            ), System.currentTimeMillis()
        )
    }

    fun updateTimerCloseTime(reset: Boolean) {
        if (!PatchProxy.proxy(arrayOf<Any?>(if (reset) 1.toByte() else 0.toByte()), this, quickRedirect, false, 16577).isSupported) {
            // reset writes 0L, which makes isTimerCloseExpired true at once. Otherwise the current
            // time is stamped, which keeps it false while isSameDay still matches.
            if (reset) {
                SharedPreferencesUtil.putLong("bds_money_reward", "timer_close_time", 0L)
            } else {
                SharedPreferencesUtil.putLong(
                    "bds_money_reward",
                    "timer_close_time",
                    System.currentTimeMillis()
                )
            }
        }
    }
}
