// Stand-in for the exciting-video SDK's Lynx-to-native bridge of the reward page
// (com.ss.android.excitingvideo.dynamicad.bridge.AdJs2NativeImpl): what the page's Lynx template asks
// of the app. Reward progress, reward requests, video changes, storage, clipboard and close reach
// the page; calls that need hosts not rebuilt here (live, playable, mini apps) are logged.
package com.ss.android.excitingvideo.dynamicad.bridge

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ss.android.ad.lynx.api.ICallback
import com.ss.android.ad.lynx.api.ICloseListener
import com.ss.android.ad.lynx.api.ICurrentRewardInfoListener
import com.ss.android.ad.lynx.api.IJs2NativeListener
import com.ss.android.ad.lynx.api.IPromise
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams
import com.ss.android.excitingvideo.IChangeVideoListener
import com.ss.android.excitingvideo.INotifyStatusListener
import com.ss.android.excitingvideo.ISendRewardListener
import com.ss.android.excitingvideo.model.VideoCacheModel
import com.ss.android.excitingvideo.utils.RewardLogUtils
import org.json.JSONObject

class AdJs2NativeImpl(private val enterFrom: Int) : IJs2NativeListener, LifecycleObserver {
    private var notifyStatusListener: INotifyStatusListener? = null
    private var changeVideoListener: IChangeVideoListener? = null
    private var sendRewardListener: ISendRewardListener? = null
    private var videoCacheModel: VideoCacheModel? = null
    private var disableNativeSendReward = false
    private var released = false

    fun setNotifyStatusListener(listener: INotifyStatusListener?) {
        notifyStatusListener = listener
    }

    fun setChangeVideoListener(listener: IChangeVideoListener?) {
        changeVideoListener = listener
    }

    fun setSendRewardListener(listener: ISendRewardListener?) {
        sendRewardListener = listener
    }

    fun setVideoCacheModel(model: VideoCacheModel?) {
        videoCacheModel = model
    }

    /** The page is gone: later calls from the template are dropped. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        released = true
        notifyStatusListener = null
        changeVideoListener = null
        sendRewardListener = null
    }

    override fun notifyStatus(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) {
        if (!released && params != null) {
            notifyStatusListener?.notifyStatus(params)
        }
    }

    override fun sendReward(isSuccess: Boolean, previousReturn: Map<String, *>?, responseLogParams: Map<String, *>?): Boolean {
        if (released) return false
        return sendRewardListener?.sendReward(isSuccess, previousReturn, responseLogParams) ?: false
    }

    override fun disableNativeSendReward(isSkip: Boolean) {
        disableNativeSendReward = isSkip
    }

    override fun changeRewardVideo(jsbParams: AdJs2NativeParams?) {
        changeRewardVideoWithFrom(jsbParams, null)
    }

    /** Moves to the next ad of the list (wrapping round) and tells the page. */
    override fun changeRewardVideoWithFrom(jsbParams: AdJs2NativeParams?, from: String?) {
        val model = videoCacheModel ?: return
        val size = model.videoAdList?.size ?: 0
        if (size <= 1) return
        val next = (model.currentVideoPosition + 1) % size
        model.currentVideoPosition = next
        changeVideoListener?.changeVideoAd(model.getVideoAdByPosition(next))
    }

    override fun nextRewardVideo(jsbParams: AdJs2NativeParams?) {
        changeRewardVideo(jsbParams)
    }

    override fun remove(context: Context?, listener: ICloseListener?, jsbParams: AdJs2NativeParams?) {
        (listener ?: jsbParams?.js2NativeModel?.closeListener)?.close()
    }

    override fun closeCommonWebView(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) {
        log("closeCommonWebView", params)
    }

    override fun openLink(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("openLink", params)
    override fun enterLive(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("enterLive", params)
    override fun openCommonWebView(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("openCommonWebView", params)
    override fun closePlayableURL(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("closePlayableURL", params)
    override fun openPlayableURL(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("openPlayableURL", params)
    override fun openFeedbackPanel(context: Context?, view: View?, jsbParams: AdJs2NativeParams?, callback: ICallback?) = log("openFeedbackPanel", null)
    override fun openExpandablePopup(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("openExpandablePopup", params)
    override fun showStatusBar(context: Context?) = log("showStatusBar", null)
    override fun hideStatusBar(context: Context?) = log("hideStatusBar", null)
    override fun openRewardVideo(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("openRewardVideo", params)
    override fun downloadApp(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("downloadApp", params)
    override fun track(context: Context?, isIDList: Boolean, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("track", params)
    override fun didChooseAd(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?, callback: ICallback?) = log("didChooseAd", params)

    /** No host network client takes page requests here (FetchMethod's answer without one). */
    override fun fetch(context: Context?, params: JSONObject?, promise: IPromise?, jsbParams: AdJs2NativeParams?) {
        promise?.reject("0", "network client is not ready")
    }

    override fun nextRewardInfo(context: Context?, params: JSONObject?, promise: IPromise?, jsbParams: AdJs2NativeParams?) {
        promise?.reject("0", "no next reward")
    }

    override fun getStorage(context: Context?, key: String?, jsbParams: AdJs2NativeParams?): String? =
        if (key == null) null else storage(context)?.getString(key, null)

    override fun setStorage(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) {
        val key = params?.optString("key").orEmpty()
        if (key.isEmpty()) return
        storage(context)?.edit()?.putString(key, params?.optString("value"))?.apply()
    }

    override fun removeStorage(context: Context?, key: String?, jsbParams: AdJs2NativeParams?) {
        if (key != null) storage(context)?.edit()?.remove(key)?.apply()
    }

    override fun getDialogTitle(status: Int, logExtra: AdJs2NativeParams?): String? = null

    override fun copyToClipboard(context: Context?, params: JSONObject?, callback: ICallback?, jsbParams: AdJs2NativeParams?) {
        CopyToClipBoardMethod(jsbParams, enterFrom).handle(context, params, callback)
    }

    override fun enableSubscribeShake(context: Context?, params: Boolean): Boolean = false

    override fun monitorExceptionInfo(params: JSONObject?, jsbParams: AdJs2NativeParams?, t: Throwable?) {
        RewardLogUtils.error("AdJs2NativeImpl exception: $params", t)
    }

    override fun getCurrentRewardInfo(rewardResult: Int): ICurrentRewardInfoListener.CurrentRewardInfoResult? {
        val model = videoCacheModel ?: return null
        return model.currentRewardInfoListener?.getCurrentRewardInfo(
            ICurrentRewardInfoListener.CurrentRewardInfoParams(showTimes = model.showTimes)
        )
    }

    override fun recodeALogInfo(params: String?) {
        RewardLogUtils.aLogInfo(params)
    }

    override fun vibrate(context: Context?, params: JSONObject?, jsbParams: AdJs2NativeParams?) = log("vibrate", params)

    private fun storage(context: Context?): SharedPreferences? =
        context?.getSharedPreferences("reward_ad_lynx_storage", Context.MODE_PRIVATE)

    private fun log(method: String, params: JSONObject?) {
        RewardLogUtils.aLogInfo("AdJs2NativeImpl $method (enterFrom=$enterFrom): $params")
    }
}
