/*
 * Prefetches the first feed page during a cold launch, using channel parameters saved when the app
 * last exited. updateLastExitChannel saves those parameters to shared preferences from a committed
 * background task. On the next launch they are read once, lazily, and together with a remote
 * setting they decide whether canPreloadFeed allows the prefetch. The request starts only after
 * both onPangolinFinished and onFeedListUIFinished have been called, in either order, and the
 * synchronized check with the refreshStarted flag allows a single request. The result goes to a
 * registered callback if one is still reachable, otherwise it is kept in a soft reference.
 */
package com.evsaria.android.coldlaunch

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.FeedResponse
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.superb.i_feedui.IFeedUIService
import java.lang.ref.SoftReference

object ColdLaunchOptimizer {

    /**
     * Soft references let the callback and the kept result be reclaimed under memory pressure, so
     * a null from get() means the value is absent.
     */
    private var listenerRef: SoftReference<FeedRefreshCallback?>? = null
    private var cachedResult: SoftReference<ModelResult<FeedResponse>?>? = null
    /**
     * These flags are volatile so that a write made on one thread is visible to checkAllFinished
     * and canPreloadFeed running on another.
     */
    @Volatile
    private var pangolinFinished = false
    @Volatile
    private var feedListFinished = false
    @Volatile
    private var refreshDone = false
    @Volatile
    private var refreshStarted = false
    
    /**
     * Defaults to the time this object is initialised; setStartTimeMillis moves the baseline that
     * logRefreshDataBack measures from.
     */
    @Volatile
    private var startTimeMillis: Long = System.currentTimeMillis()
    
    private var hasCacheResponse = false

    private val feedListService = ServiceManager.getService(IFeedListService::class.java)
    private val adService = ServiceManager.getService(IAdService::class.java)
    
    private var launchCacheItemIds = ""

    /**
     * The setting is read once, on first access, so later changes to it do not affect the running
     * process.
     */
    private val enableAdvanceColdLaunchFeed by lazy {
        SettingService.getInstance().getValue("bds_enable_advance_cold_launch_feed", false, SettingKeyValues.KEY_BDS_SETTINGS)
    }

    // 上次退出时保存的频道参数
    private val lastSavedParams: ColdLaunchSavedParams? by lazy {
        // When nothing was saved, the empty default is parsed, and Gson returns null for empty
        // input, which keeps canPreloadFeed false.
        val sp = SharedPreferencesUtil.getString("local_feed_repo", "saved_cache_params", "")
        GsonCache.inst().gson.fromJson<ColdLaunchSavedParams>(sp, ColdLaunchSavedParams::class.java)
    }

    private var lastChannelId = -1

    fun updateLastExitChannel(channelId: Int) {
        // Every channel except typeOne is collapsed to typeFour. For example, passing typeOne
        // saves typeOne, and passing any other id saves typeFour.
        val channelIdTemp = if (CellTypeIds.typeOne == channelId) CellTypeIds.typeOne else CellTypeIds.typeFour
        if (channelIdTemp == lastChannelId) return
        lastChannelId = channelIdTemp
        // lastChannelId is updated before this lookup. If the service or the channel info is
        // missing, nothing is saved, and a later call with the same collapsed channel returns
        // early above.
        val iFeedUIService = ServiceManager.getService(IFeedUIService::class.java) ?: return
        iFeedUIService.getChannelInfoByChannelId(lastChannelId)?.let {
            val listId = ListIdUtil.getListIdForChannel(lastChannelId)
            val visitedChannelInfo = ColdLaunchSavedParams().apply {
                lastExitChannel = lastChannelId
                lastExitChannelListId = listId
                isImmersiveChannel = it.isImmersiveChannel
                parentChannel = it.parentChannel
                pangolinRit = it.pangolinRit
            }

            // Serialising to JSON and writing the preference happen in the committed task, not on
            // the caller's thread.
            CancelableTaskManager.inst().commit {
                val json = GsonCache.inst().gson.toJson(visitedChannelInfo, ColdLaunchSavedParams::class.java)
                logDebug("updateLastChannel=$json")
                SharedPreferencesUtil.putString("local_feed_repo", "saved_cache_params", json)
            }
        }
    }

    fun setStartTimeMillis(ms: Long) {
        startTimeMillis = ms
    }

    /**
     * Needs the remote switch on, refreshDone false and successfully parsed saved parameters.
     * checkAllFinished checks it before every refresh attempt.
     */
    fun canPreloadFeed(): Boolean = enableAdvanceColdLaunchFeed && !refreshDone && lastSavedParams != null

    fun logRefreshDataBack() {
        logDebug("updateRefreshDataBack duration=${System.currentTimeMillis() - startTimeMillis}")
    }

    /**
     * The success value is only logged, so a failed initialisation still counts as finished and
     * does not block the refresh.
     */
    fun onPangolinFinished(success: Boolean) {
        logDebug("dispatchPangolinFinish,$success")
        pangolinFinished = true
        checkAllFinished()
    }

    fun onFeedListUIFinished() {
        logDebug("dispatchFeedListUIFinish called")
        feedListFinished = true
        checkAllFinished()
    }

    /**
     * Synchronized so that when both finish callbacks arrive together, only one of them sees
     * refreshStarted as false. doRefresh sets the flag while the lock is still held.
     */
    @Synchronized
    private fun checkAllFinished() {
        if (!canPreloadFeed()) {
            logDebug("dispatchAdnAllFinishInit return enable = false")
            return
        }
        if (pangolinFinished && feedListFinished && !refreshStarted) {
            doRefresh()
        } else {
            logDebug("pangolinHasFinish=$pangolinFinished,feedListHasFinish=$feedListFinished,hasCacheResponse=$hasCacheResponse")
        }
    }

    private fun doRefresh() {
        logDebug("doRefresh callback start")
        refreshStarted = true
        val refreshTimestamp = System.currentTimeMillis()
        // Falls back to the default list id and empty optional values when no parameters were
        // saved.
        val lastChannel: String = lastSavedParams?.lastExitChannelListId ?: ListIdUtil.getDefaultFeedListId()
        val parentChannel: Int? = lastSavedParams?.parentChannel
        val isImmersiveChannel = lastSavedParams?.isImmersiveChannel ?: false
        val pangolinRit: String? = lastSavedParams?.pangolinRit?.toString()

        val paramsMap = HashMap<String, String>()
        paramsMap["auto_play"] = if (isAutoPlayEnabled(ContextSupplier.applicationContext)) "1" else "0"
        // A positive stored update version code means the app has run before, so first_launch is
        // sent as "false".
        paramsMap["first_launch"] =
            if (AppConfig.getSpUpdateVersionCode() > 0) "false" else "true"
        // A topview ad id is attached only when the restored list is the default feed or the
        // typeFour channel's list, and only if it is non-empty.
        if (lastChannel == ListIdUtil.getDefaultFeedListId() || lastChannel == ListIdUtil.getListIdForChannel(CellTypeIds.typeFour)) {
            adService?.getTopViewManager()?.getDataKey(true)?.takeIf { it.isNotEmpty() }?.let { topViewId ->
                paramsMap["topview_ad_id"] = topViewId
            }
        }
        paramsMap["layout_style"] = 1.toString()
        if (ListIdUtil.isFollowFeed(lastChannel) || ListIdUtil.isInFeedExplore(lastChannel)) {
            paramsMap["is_new_story"] = "true"
        }
        // Sent as an empty string when no parent channel was saved.
        paramsMap["parent_channel"] = parentChannel?.toString() ?: ""

        if (adService != null) {
            paramsMap["pangle_token"] = adService.getPangolinAdToken(isImmersiveChannel, pangolinRit ?: "", lastChannel)
        }
        if (launchCacheItemIds.isNotEmpty()) {
            paramsMap["launch_cache_item_ids"] = launchCacheItemIds
        }
        // Exceptions and a missing feed service both turn into ModelResult.getDataError(), so the
        // delivery step below always has a result.
        CancelableTaskManager.inst().commit {
            val result = try {
                feedListService?.refresh(lastChannel, paramsMap) ?: ModelResult.getDataError()
            } catch (e: Throwable) {
                logDebug("doRefresh error,msg=$e")
                e.printStackTrace()
                ModelResult.getDataError()
            }
            logDebug("doRefresh return,duration=${System.currentTimeMillis() - refreshTimestamp}, statusCode=${result.statusCode}")

            // Only in local-test builds, and only for a successful result, are the returned cells
            // passed to preloadFeedCells.
            if (ChannelUtil.isLocalTest()) {
                if (result.isSuccess) {
                    result.data?.data?.let {
                        preloadFeedCells(it)
                    }
                }
            }
            // If no callback was registered, or it has been collected, the result is kept in
            // cachedResult, which may itself be reclaimed.
            if (listenerRef?.get() != null) {
                logRefreshDataBack()
                listenerRef?.get()?.onResult(result)
                reportPreloadFeedData(true, "")
            } else {
                cachedResult = SoftReference(result)
            }
        }
    }

    /**
     * Skips null cells and cells without author info; for the others it only logs the author name.
     */
    private fun preloadFeedCells(cells: List<AbsFeedCell?>?) {
        if (cells.isNullOrEmpty()) return
        cells.forEach {
            if (it == null) return@forEach
            val userInfo = FeedCellUtils.getAuthorInfo(it) ?: return@forEach
            Log.d("ColdLaunchOptimize", "pre request, name=${userInfo.name}")
        }

    }

    // 根据 WiFi / 非 WiFi 的自动播放设置判断当前网络下能否自动播放
    private fun isAutoPlayEnabled(context: Context): Boolean {
        // Worked cases: if both settings are on, any network returns true. If only the Wi-Fi
        // setting is on, only Wi-Fi returns true. If only the non-Wi-Fi setting is on, only mobile
        // returns true. If both are off, it returns false.
        val wifiAutoPlay = isAutoPlayOnWifiEnabled()
        val notWifiAutoPlay = isAutoPlayNotWifiEnabled()
        return if (wifiAutoPlay) {
            notWifiAutoPlay || BaseNetworkUtils.isWifi(context)
        } else {
            notWifiAutoPlay && BaseNetworkUtils.isMobile(context)
        }
    }

    private fun isAutoPlayNotWifiEnabled(): Boolean {
        return SettingService.getInstance().getValue(
            SettingKeyValues.KEY_AUTO_PLAY_VIDEO_NOT_WIFI,
            SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_NOT_WIFI
        )
    }

    private fun isAutoPlayOnWifiEnabled(): Boolean {
        return SettingService.getInstance().getValue(
            SettingKeyValues.KEY_AUTO_PLAY_VIDEO_WIFI,
            SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_WIFI
        )
    }

    /**
     * Status "1" marks success and "0" marks failure. The same line also goes to the local-test
     * log.
     */
    private fun reportPreloadFeedData(success: Boolean, reason: String) {
        AppLogEvent.Builder.obtain(
            "bds_preload_feed_data"
        ).setExtra("status", if (success) "1" else "0")
            .setExtra("reason", reason)
            .postEvent()
        AppUtils.localTestLog("OptimizeManager", "bds_preload_feed_data, $success, $reason")
    }

    /**
     * Status "2" separates this report from the success and failure reports sent under the same
     * event name.
     */
    fun reportStickIdAdded(stickId: Long) {
        AppLogEvent.Builder.obtain(
            "bds_preload_feed_data"
        ).setExtra("status", "2")
            .setExtra("reason", "feedList添加stickId,$stickId")
            .postEvent()
    }

    /**
     * Compares the channel id passed in with the first id extracted from the saved list id. It
     * returns without reporting when the argument is null, nothing was saved, or no id is
     * extracted.
     */
    fun checkDefaultChannel(channelId: Int?) {
        if (channelId == null) return
        val channelIdString = lastSavedParams?.lastExitChannelListId ?: return
        val channelIds = ListIdUtil.extractChannelIdFromListId(channelIdString)
        if (channelIds.isEmpty()) return
        reportDefaultChannelPrediction(TextUtils.equals(channelId.toString(), channelIds[0]), channelIds[0], channelId.toString())
    }

    private fun reportDefaultChannelPrediction(success: Boolean,
                                               localChannel: String?,
                                               networkChannel: String?) {
        val eventName = "bds_prediction_default_channel"
        AppLogEvent.Builder.obtain(
            eventName
        ).setExtra("status", if (success) "1" else "0")
            .postEvent()
        // The mismatching pair is written to the debug log only when the prediction failed.
        if (!success) {
            AppLogDebugUtil.log("ColdLaunchError", "localChannel=$localChannel,networkChannel=$networkChannel")
        }
        AppUtils.localTestLog("OptimizeManager", "$eventName, $success")
    }

    /**
     * Produces output only in local-test channel builds.
     */
    private fun logDebug(message: String) {
        if (!ChannelUtil.isLocalTest()) return
        Log.d("OptimizeManager", message)
    }
}
