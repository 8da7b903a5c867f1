/*
 * Opens a rewarded live room through the ILiveService that ServiceLocator provides, and relays the
 * room's lifecycle to Lynx as global events. openLive seeds the watched time and reward threshold
 * from the caller's extra_info, registers this object as the status listener, and hands over two
 * bridge methods. The notify method's callback writes progress into the shared watchedTime and
 * inspireTime, which onExitLiveRoom later reports.
 */
package com.ss.android.excitingvideo.live

import android.app.Activity
import android.util.Log
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.ad.lynx.api.ILynxEventListener
import com.ss.android.excitingvideo.jsbridge.live.GetLiveRewardedAdInfoMethod
import com.ss.android.excitingvideo.jsbridge.live.NotifyLiveRewardedAdStatusMethod
import com.ss.android.excitingvideo.model.LiveAd
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 激励直播间管理类
 */
class RewardedLiveAdManager(
    private val liveAd: LiveAd,
    private val lynxEventListener: ILynxEventListener
) : ILiveStatusListener {
    private var watchedTime = 0L
    private var inspireTime = Long.MAX_VALUE // 生效时间

    companion object {
        private const val EVENT_ON_ENTER_LIVE_ROOM = "onEnterLiveRoom"
        private const val EVENT_ON_EXIT_LIVE_ROOM = "onExitLiveRoom"

        @JvmStatic
        fun log(msg: String?) {
            msg?.let { Log.d("RewardedLiveAdManager", it) }
        }
    }

    init {
        log("init: liveAd = $liveAd, lynxEventListener = $lynxEventListener")
        // LiveAd.inspireTime is read as seconds and stored as milliseconds, so 30 becomes 30000.
        inspireTime = TimeUnit.SECONDS.toMillis(liveAd.inspireTime.toLong())
    }

    fun openLive(activity: Activity, params: JSONObject?): Boolean {
        log("openLive: $params")
        val extraInfo: JSONObject? = params?.optJSONObject("extra_info")

        if (extraInfo != null) {
            // Each current value is the fallback, so a key missing from extra_info leaves that
            // value unchanged.
            watchedTime = extraInfo.optLong("watched_time", watchedTime)
            inspireTime = extraInfo.optLong("inspire_time", inspireTime)
        }
        // Returns false when ServiceLocator yields no ILiveService, so the room was not opened.
        return ServiceLocator.get(ILiveService::class.java)?.openLive(
            activity, liveAd, params, this,
            listOf(
                GetLiveRewardedAdInfoMethod(liveAd, extraInfo),
                NotifyLiveRewardedAdStatusMethod(
                    liveAd,
                    object : NotifyLiveRewardedAdStatusMethod.Callback {
                        override fun onProgressUpdate(watchedTime: Long, inspireTime: Long) {
                            this@RewardedLiveAdManager.onProgressUpdate(watchedTime, inspireTime)
                        }
                    })
            )
        ) ?: false
    }

    override fun onEnterLiveRoom(params: JSONObject?) {
        log("onEnterLiveRoom")
        lynxEventListener.sendGlobalEvent(EVENT_ON_ENTER_LIVE_ROOM, JSONObject())
    }

    override fun onExitLiveRoom(reason: ExitLiveRoomReason, params: JSONObject?) {
        log("onExitLiveRoom: exit_reason = $reason, watchedTime = $watchedTime, inspire_time = $inspireTime")
        // Reports the last progress received, so an exit before any update sends the init or
        // extra_info values.
        lynxEventListener.sendGlobalEvent(EVENT_ON_EXIT_LIVE_ROOM, JSONObject().apply {
            put("exit_reason", reason.reasonStr)
            put("watched_time", watchedTime)
            put("inspire_time", inspireTime)
        })
    }

    fun onProgressUpdate(watchedTime: Long, inspireTime: Long) {
        log("onProgressUpdate: watchedTime = $watchedTime, inspireTime = $inspireTime")
        this.watchedTime = watchedTime
        this.inspireTime = inspireTime
    }
}
