/*
 * Receives the SDK's init result and settles every callback queued in
 * ShortPlayServiceImpl.mInitCallbacks. On success it sets initState to 1, records whether this is
 * the first init, calls DouyinRegistrar.register, runs each queued onSuccess and may preload the
 * feed. On failure it sets initState to -1 and runs each onFailure, and the queue is cleared
 * either way.
 */
package com.evsaria.android.sp_module.shortplay

import android.content.Context
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.djx.DjxSdk
import com.bytedance.sdk.djx.net.callback.g
import com.bytedance.sdk.djx.utils.DjxUtils
import com.evsaria.android.sp_module.douyin.DouyinRegistrar
import com.evsaria.android.sp_module.sp_feed.model.FeedRepository
import com.evsaria.android.sp_module.sp_feed.presenter.ChannelFeedPresenter
import com.evsaria.android.sp_module.sp_feed.presenter.FeedIdProvider

class InitResultListener(private val context: Context) : DjxSdk.InitCallback {
    override fun onInitComplete(success: Boolean, message: String?) {
        Logger.d("ShortPlayServiceImpl", "init end $success $message")
        if (success) {
            // 1: initialized successfully
            ShortPlayServiceImpl.initState = 1
            // A stored time of 0 means none was ever saved. On first launch the flag is true and
            // the current time is written, so later launches read a non-zero time and get false.
            val isFirstInit = DjxUtils.getPrefStore().getLong(ShortPlayServiceImpl.SP_KEY_FIRST_INIT_TIME, 0) == 0L
            DjxUtils.getPrefStore().putBoolean("is_first_init", isFirstInit)
            if (isFirstInit) {
                DjxUtils.getPrefStore().putLong(ShortPlayServiceImpl.SP_KEY_FIRST_INIT_TIME, System.currentTimeMillis())
            }
            DouyinRegistrar.register(context)
            for (callback in ShortPlayServiceImpl.mInitCallbacks) {

                callback.onSuccess()
            }

            g.a(null, 1, null)
            if (FeedRepository.isFeedCacheEnabled()) {
                // The shared ChannelFeedPresenter.params are copied into a new map, so the extra
                // keys set below leave them unchanged.
                FeedRepository.preload(FeedIdProvider.getFeedId(), LinkedHashMap<String, String>().also {
                    it.putAll(ChannelFeedPresenter.params)
                    it["channel_uniq_id"] = 10005.toString()
                    it["page"] = "1"
                    it["is_close_recommend"] =
                        if (ShortPlayServiceImpl.getInst().depends.appConfig.isRecommendOpen()) "0" else "1"
                })
            }
        } else {
            // -1: initialization failed
            ShortPlayServiceImpl.initState = -1
            for (callback in ShortPlayServiceImpl.mInitCallbacks) {
                callback.onFailure(message!!)
            }
        }

        ShortPlayServiceImpl.mInitCallbacks.clear()
    }

}
