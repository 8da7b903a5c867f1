/*
 * Helper object for the coin-task feature. It formats coin counts for display and decides from the
 * top activity and its tab whether to show an in-app coin notification. It also keeps red-dot
 * flags and the day's watched video duration in one named SharedPreferences store, and posts
 * AppLog and APM events. The duration uses an in-memory cache that is mirrored to preferences with
 * a save timestamp, and isSameDay decides whether the stored value still counts. The notification
 * path runs tryShowAppNotification, then shouldShowAppNotification, then showCoinNotification, and
 * finally hands the UI call to the main thread.
 */
package com.evsaria.android.m_integral.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.apm.ApmAgent
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_integral.IntegralTaskKeys
import com.evsaria.android.i_integral.data.CoinTaskBean
import com.evsaria.android.i_web.page.IWebPage
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.gson.GsonCache
import java.io.Serializable
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject

/**
 * 做任务赚金币功能的辅助类
 */
object CoinIntegralHelper {
    /**
     * Returns the object itself, so callers can reach it through an instance accessor.
     */
    val instance: CoinIntegralHelper get() = this

    private var tag = "coin_integral"
    /**
     * Preferences file that holds every red-dot flag and both duration keys below.
     */
    private var sharedPreferencesName = "bds_coin_integral"

    private const val hasShowChannelListToastBefore = "has_show_channel_list_toast_before"

    /**
     * Base red-dot key. The three keys below are built from it while the object initializes, for
     * example "should_show_my_tab_red_dot_make_coin", so it must stay declared above them.
     */
    private var shouldShowMyTabRedDot = "should_show_my_tab_red_dot"
    private var shouldShowMyTabRedDotMakeCoin = this.shouldShowMyTabRedDot + "_make_coin"
    private var shouldShowMyTabRedDotExchange = this.shouldShowMyTabRedDot + "_exchange"
    private var shouldShowMyTabRedDotLuckyDraw = this.shouldShowMyTabRedDot + "_lucky_draw"

    /**
     * Key for the watched duration in milliseconds. It is only meaningful together with the
     * timestamp key below.
     */
    private var lastWatchVideoChannelDurationMs: String =
        "coin_integral_last_watch_video_channel_duration_ms"
    /**
     * Key for the time of the last save. It decides whether the stored duration belongs to today.
     */
    private var lastWatchVideoChannelTimeStamp: String =
        "coin_integral_last_watch_video_channel_time_stamp"

    //获取任务需要的时长（分钟）
    fun getDurationMinutes(bean: CoinTaskBean?): Int {
        if (bean == null) return 0
        // The duration is divided by 60 with integer division, so 150 gives 2. A null coinExtra or
        // duration gives 0.
        return (bean.coinExtra?.duration ?: 0) / 60
    }

    /**
     * 格式化显示金币数量，金币数量<=1W时，直接显示'整数'，
     * 金币数量>1W时，显示'X.X万'，保留一位小数
     */
    fun formatCount(count: Int): CharSequence {
        try {
            // Zero and negative counts both display as "0".
            if (count <= 0) {
                return "0"
            } else if (count <= 10000) {
                return count.toString()
            } else {
                // Rounds to tenths of ten-thousands. For example, 12345 becomes 12.345, rounds to
                // 12, and 12 / 10f gives "1.2万". Float formatting always keeps the decimal, so
                // 100000 gives "10.0万".
                val text = ((count / 1000.0).roundToInt() / 10f).toString() + "万"
                return SpannableString(text).apply {
                    val length = text.length
                    // The last character is the unit: digits are sized 20dp and the unit 12dp.
                    // Bold and the colour then cover the whole text.
                    setSpan(AbsoluteSizeSpan(20, true), 0, length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(AbsoluteSizeSpan(12, true), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(Color.parseColor("#FF6880")), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        } catch (e: Throwable) {
            return "0"
        }
    }

    /**
     * 是否应该展示系统通知
     */
    fun shouldShowAppNotification(): Boolean {
        // False when the integral service is disabled. Otherwise false only when the top activity
        // is a web page.
        if (IntegralService.getInst().enable.not()) return false
        val activity = ActivityStackManager.getTopActivity()
        return activity !is IWebPage
    }

    fun tryShowAppNotification(coinAmount: Int, taskKey: String, usedMinutes: Int) {
        if (shouldShowAppNotification().not()) {
            Log.d("coin", "tryShowAppNotification,shouldShowAppNotification = false，taskKey=${taskKey}")
            return
        }
        val topActivity = ActivityStackManager.getValidTopActivity()
        if (topActivity == null || topActivity.isFinishing || topActivity.isDestroyed) return
        // Only an AdSplashHost top activity can get a notification. Any other activity, and a
        // non-positive usedMinutes, ends here silently.
        if (topActivity is AdSplashHost) {
            if (usedMinutes <= 0) return
            if (topActivity.isInMineTab || topActivity.isInMessageTab) {
                Log.d("coin", "展示站内通知，，taskKey=${taskKey}, 我的Tab 或者 消息Tab")
                showCoinNotification(taskKey, usedMinutes, coinAmount)
            } else if (topActivity.isInHomeTab) {
                var isDetailVisible = topActivity.isDetailVisible
                var isInFollowChannelOrChatChannel = topActivity.isInFollowChannel || topActivity.isInChatChannel
                Log.d("coin", "展示站内通知，，taskKey=${taskKey}, isDetailVisible = $isDetailVisible, isInFollowChannelOrChatChannel=$isInFollowChannelOrChatChannel")
                if (isDetailVisible || isInFollowChannelOrChatChannel) {
                    showCoinNotification(taskKey, usedMinutes, coinAmount)
                }
            }
        }
    }

    private fun showCoinNotification(taskKey: String, usedMinutes: Int, coinAmount: Int) {
        val title = "今日已使用${usedMinutes}分钟，送你${coinAmount}金币"
        var subTitle = ""
        // The subtitle stays empty unless a watch-video task exists and still has minutes left to
        // earn.
        val watchVideoBean = IntegralService.videoWatchTaskManager.getFirstWatchVideoTask()
        if (watchVideoBean != null) {
            val rewardCoin = watchVideoBean.reward?.rewardAmount ?: 0
            val needWatchTime = watchVideoBean.coinExtra?.duration ?: 0
            // Task duration is taken in seconds. With 600 s (10 minutes) and 4 minutes used,
            // minutes is 6 and the subtitle offers 6 more minutes. With 10 or more used, no
            // subtitle is set.
            val minutes = (needWatchTime / 60) - usedMinutes
            if (minutes > 0) {
                subTitle = "再逛${minutes}分钟可得${rewardCoin}金币~"
            }
        }
        Log.d("coin", "展示站内通知，，taskKey=${taskKey}, title = $title, subTitle=$subTitle")
        // The notification is posted to the UI thread, so this method may be called from any
        // thread.
        AppUtils.runOnUiThread {
            IntegralService.getInst().showCoinIntegralNotification(title = title, subTitle = subTitle)
        }
    }

    /**
     * 将view添加到parent中
     */
    fun addViewToParent(view: View?, parentView: ViewGroup?) {
        // Adds nothing when either argument is null.
        if (view != null && parentView != null) {
            AppUtils.runOnUiThread {
                parentView.addView(view)
            }
        }
    }

    /**
     * 将view从父view中移除
     */
    fun removeViewFromParent(view: View?) {
        if (view != null) {
            AppUtils.runOnUiThread {
                // The parent is resolved when the posted block runs. A view without a ViewGroup
                // parent is left untouched.
                val parentView = view.parent as? ViewGroup
                parentView?.removeView(view)
            }
        }
    }

    /**
     * 通过Gson序列化实现深拷贝，非Serializable对象返回null
     */
    fun <T : Any> deepCopy(from: T): T? {
        try {
            // The bare null here does not return; a non-Serializable value falls through to the
            // final return null. The copy is a Gson round trip into the runtime class, so it holds
            // only what Gson writes and reads back.
            if (from !is Serializable) {
                null
            } else {
                val obj = GsonCache.inst().gson.toJson(from)
                return GsonCache.inst().gson.fromJson(obj, from::class.java)
            }
        } catch (e: Throwable) {
            // Any serialization failure is printed and yields null.
            e.printStackTrace()
        }
        return null
    }

    /**
     * 是否应该显示我的Tab红点
     */
    fun getShouldShowMyTabRedDot(): Boolean {
        // Defaults to true, so the red dot shows until dismissed writes false.
        return SharedPreferencesUtil.getSharedPreferences(this.sharedPreferencesName).getBoolean(this.shouldShowMyTabRedDot, true)
    }

    /**
     * 隐藏我的tab红点
     */
    fun dismissMyTabRedDot() {
        try {
            // apply writes asynchronously. Any exception while getting the editor or writing is
            // swallowed.
            SharedPreferencesUtil.getSharedPreferences(this.sharedPreferencesName).edit()?.putBoolean(this.shouldShowMyTabRedDot, false)?.apply()
        } catch (e: Throwable) {
        }
    }

    /**
     * The make-coin, exchange and lucky-draw pairs below follow the same pattern as the base flag:
     * each defaults to true and is turned off once by its dismiss method.
     */
    fun getShouldShowMyTabRedDotMakeCoin(): Boolean {
        return SharedPreferencesUtil.getSharedPreferences(this.sharedPreferencesName).getBoolean(this.shouldShowMyTabRedDotMakeCoin, true)
    }

    fun dismissMyTabRedDotMakeCoin() {
        try {
            SharedPreferencesUtil.getSharedPreferences(this.sharedPreferencesName).edit()?.putBoolean(this.shouldShowMyTabRedDotMakeCoin, false)?.apply()
        } catch (e: Throwable) {
        }
    }

    fun getShouldShowMyTabRedDotExchange(): Boolean {
        return SharedPreferencesUtil.getSharedPreferences(this.sharedPreferencesName).getBoolean(this.shouldShowMyTabRedDotExchange, true)
    }

    fun dismissMyTabRedDotExchange() {
        try {
            SharedPreferencesUtil.getSharedPreferences(this.sharedPreferencesName).edit()?.putBoolean(this.shouldShowMyTabRedDotExchange, false)?.apply()
        } catch (e: Throwable) {
        }
    }

    fun getShouldShowMyTabRedDotLuckyDraw(): Boolean {
        return SharedPreferencesUtil.getSharedPreferences(this.sharedPreferencesName).getBoolean(this.shouldShowMyTabRedDotLuckyDraw, true)
    }

    fun dismissMyTabRedDotLuckyDraw() {
        try {
            SharedPreferencesUtil.getSharedPreferences(this.sharedPreferencesName).edit()?.putBoolean(this.shouldShowMyTabRedDotLuckyDraw, false)?.apply()
        } catch (e: Throwable) {
        }
    }

    /**
     * In-memory copy of today's watched duration. -1 means it has not been read from preferences
     * yet.
     */
    private var lastWatchedDuration: Long = -1L

    /**
     * 获取上一次的观看视频的Channel总时长
     */
    fun getLastWatchVideoChannelDuration(): Long {
        // A value of -1 means the cache is not loaded yet. A cached value is returned only while
        // the saved timestamp is still on the current day.
        if (lastWatchedDuration >= 0 && isSameDay(SharedPreferencesUtil.getLong(sharedPreferencesName, lastWatchVideoChannelTimeStamp, 0), System.currentTimeMillis())) {
            AppUtils.localTestLog("coin_duration", "lastWatchedDuration >= 0, $lastWatchedDuration")
            return lastWatchedDuration
        }
        // Reached when the cache is empty or its saved timestamp is no longer today. With no
        // timestamp saved, the default 0 is far more than a day from now, so this counts as a new
        // day.
        val lastWatchedTime = SharedPreferencesUtil.getLong(sharedPreferencesName, lastWatchVideoChannelTimeStamp, 0)
        if (isSameDay(lastWatchedTime, System.currentTimeMillis()).not()) {
            AppUtils.localTestLog("coin_duration", "not same day")
            // A new day resets the cache to 0 but leaves the stored values in preferences until
            // the next save.
            lastWatchedDuration = 0L
            return lastWatchedDuration
        }
        // The timestamp is from today, so the stored duration is loaded and cached.
        lastWatchedDuration = SharedPreferencesUtil.getLong(sharedPreferencesName, lastWatchVideoChannelDurationMs, 0)
        AppUtils.localTestLog("coin_duration", "lastWatchedDuration = $lastWatchedDuration")
        return lastWatchedDuration
    }

    /**
     * 保存观看视频的Channel总时长
     */
    fun saveLastWatchVideoChannelDuration(watchedDuration: Long) {
        // The timestamp is written first, so the duration saved next always counts as today's.
        // Negative input is stored as 0.
        SharedPreferencesUtil.putLong(sharedPreferencesName, lastWatchVideoChannelTimeStamp, System.currentTimeMillis())
        lastWatchedDuration = watchedDuration
        if (lastWatchedDuration < 0) {
            lastWatchedDuration = 0
        }
        SharedPreferencesUtil.putLong(sharedPreferencesName, lastWatchVideoChannelDurationMs, lastWatchedDuration)
        AppUtils.localTestLog("coin_duration", "savedWatchedVideoDuration, watchedDuration = $watchedDuration")
    }

    /**
     * 间隔是否不超过1天且星期几相同
     */
    fun isSameDay(time1: Long, time2: Long): Boolean {
        // Two times more than 24 hours apart are never the same day. Otherwise their day of week
        // is compared in the default time zone.
        val timeStamp = abs(time2 - time1)
        // The limit is 86,400,000 ms, which fits in an Int. Monday 23:00 and Tuesday 01:00 are 2
        // hours apart but fall on different weekdays, so the result is false. Monday 10:00 and
        // 20:00 give true.
        if (timeStamp > 1000 * 60 * 60 * 24) {
            return false
        }

        val calendarNow = Calendar.getInstance()
        calendarNow.setTimeInMillis(time2)
        val weekDay1 = calendarNow.get(Calendar.DAY_OF_WEEK)

        val calendarTime1 = Calendar.getInstance()
        calendarTime1.setTimeInMillis(time1)
        val weekDay2 = calendarTime1.get(Calendar.DAY_OF_WEEK)

        return weekDay1 == weekDay2
    }

    /**
     * 打点 - 入口点击
     */
    fun logPositionEvent(position: String) {
        // Posts the gold-coin entry click event, tagged with where the click came from.
        AppLogEvent.Builder.obtain(IntegralTaskKeys.goldCoinEnterClickKey)
                .setExtra("position", position)
                .postEvent()
    }

    /**
     * 打点 - 点击大转盘
     */
    fun logLotteryClick() {
        // Both extras are sent as fixed "0" strings.
        AppLogEvent.Builder.obtain("lottery_click")
                .setExtra("enter_from", "0")
                .setExtra("source", "0")
                .postEvent()
    }

    /**
     * 打点 - 点击引导
     */
    fun logDetailTaskGuideClick() {
        AppLogEvent.Builder.obtain("detail_task_guide_click").postEvent()
    }

    fun logPpBallStop() {
        AppLogEvent.Builder.obtain("pp_ball_stop").postEvent()
    }

    /**
     * 打点 - 我的Tab红点展示
     */
    fun logRedBadgeShowOnMyself() {
        // Delegates to logRedBadgeShow with the position fixed to "myself".
        logRedBadgeShow("myself")
    }

    /**
     * 打点 - 我的Tab红点消失
     */
    fun logRedBadgeDisappearOnMyself() {
        AppLogEvent.Builder.obtain("red_badge_disappear")
                .setExtra("show_position", "myself")
                .postEvent()
    }

    /**
     * 打点 - 红点展示
     */
    fun logRedBadgeShow(position: String) {
        AppLogEvent.Builder.obtain("red_badge_show")
                .setExtra("show_position", position)
                .postEvent()
    }

    /**
     * 打点 - detail页引导浮层展示
     */
    fun logDetailTaskGuideShow() {
        AppLogEvent.Builder.obtain("detail_task_guide_show").postEvent()
    }

    /**
     * 打点 - 入口展示
     */
    fun logSourcePositionEvent(position: String) {
        // Posts the gold-coin entry show event, tagged with where the entry was shown.
        AppLogEvent.Builder.obtain(IntegralTaskKeys.goldCoinEnterShowKey)
                .setExtra("position", position)
                .postEvent()
    }

    /**
     * [do_task_done] 做任务
     */
    fun logDoTaskDone(taskKey: String, coinNumber: Int, enterFrom: String?) {
        val builder = AppLogEvent.Builder
                .obtain("do_task_done")
                .setExtra("task_type", taskKey)
                .setExtra("coin_number", coinNumber)
        // enter_from is attached only when non-null. task_type and coin_number are always sent.
        enterFrom?.let {
            builder.setExtra("enter_from", enterFrom)
        }
        builder.postEvent()
    }

    fun logChannelShow(channel: String, showType: String) {
        // The event name comes from IntegralTaskKeys.ppBallClickKey, while the channel and show
        // type are sent as extras.
        AppLogEvent.Builder.obtain(IntegralTaskKeys.ppBallClickKey)
                .setExtra("channel", channel)
                .setExtra("show_type", showType)
                .postEvent()
    }

    /**
     * Logs a warning, then reports the event to APM with status 1, the given category, no metric
     * object and optional extras. No caller in this object passes extras.
     */
    private fun monitorStatus(monitorName: String, category: JSONObject? = null, extras: JSONObject? = null) {
        Log.w(tag, "monitorName = $monitorName, category = $category")
        ApmAgent.monitorStatusAndEvent(
                monitorName,
                1,
                category,
                null,
                extras
        )
    }

    /**
     * [integral_is_new_user_request] 判断新用户接口-发起请求
     */
    fun logIsNewUserRequest(fromMyTab: Boolean) {
        val category = JSONObject()
        try {
            // A JSONException is ignored, so the event is still sent with whatever the category
            // holds.
            category.put("fromMyTab", if (fromMyTab) 1 else 0)
        } catch (e: JSONException) {
        }
        monitorStatus("integral_is_new_user_request", category)
    }

    /**
     * [integral_is_new_user_response] 判断新用户接口-返回结果
     */
    fun logIsNewUserResponse(fromMyTab: Boolean, isNewUser: Boolean, statusCode: Int?) {
        val category = JSONObject()
        try {
            category.put("fromMyTab", if (fromMyTab) 1 else 0)
            category.put("isNewUser", if (isNewUser) 1 else 0)
            // statusCode is added only when present, so a null code leaves the key out.
            statusCode?.let { category.put("statusCode", it) }
        } catch (e: JSONException) {
        }
        monitorStatus("integral_is_new_user_response", category)
    }

    /**
     * [integral_task_list_request] 金币任务列表-发起请求
     */
    fun logTaskListRequest() {
        // Sent with an empty category, since this event has no dimensions.
        monitorStatus("integral_task_list_request", JSONObject())
    }

    /**
     * [integral_task_list_response] 金币任务列表-返回结果
     */
    fun logTaskListResponse(taskCount: Int, errorCode: Int?) {
        val category = JSONObject()
        try {
            category.put("taskCount", taskCount)
            // errorCode is added only when non-null, while taskCount is always sent.
            errorCode?.let { category.put("errorCode", it) }
        } catch (e: JSONException) {
        }
        monitorStatus("integral_task_list_response", category)
    }

    /**
     * [integral_task_finish] 金币任务完成
     */
    fun logTaskFinish(taskKey: String) {
        val category = JSONObject()
        try {
            // The task key is the only dimension of the finish event.
            category.put("taskKey", taskKey)
        } catch (e: JSONException) {
        }
        monitorStatus("integral_task_finish", category)
    }

    /**
     * [integral_task_finish_report] 金币任务完成，客户端主动上报
     */
    fun logTaskFinishReport(taskKey: String, code: Int, coin: Int) {
        val category = JSONObject()
        try {
            // The task key, result code and coin amount all go into the category, and a JSON
            // failure still sends the event.
            category.put("taskKey", taskKey)
            category.put("code", code)
            category.put("coin", coin)
        } catch (e: JSONException) {
        }
        monitorStatus("integral_task_finish_report", category)
    }

}
