/*
 * Drives a mediation ad SDK for three kinds of placement: feed ads fetched in two steps,
 * full-screen draw ads, and splash ads. For feed ads, loadNativeAdToken first obtains a bidding
 * token. A caller later passes the token info and a cache of adm cells to loadNativeAdByAdm, which
 * packs the cells into one JSON request tagged with each cell's local id, matches every returned
 * ad back to its cell by that id, and notifies the feed cell service. Draw ads load directly after
 * a per-rit time gate. Splash requests made before SDK initialization wait on a main-thread
 * handler that re-checks every 10 ms until init succeeds or a configurable limit passes.
 */
package com.evsaria.android.superb.m_gromore

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.baidu.mobads.sdk.api.RequestParameters
import com.bykv.vk.openvk.CSJAdError
import com.bykv.vk.openvk.CSJSplashAd
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfObject
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.bykv.vk.openvk.mediation.IMediationNativeAdTokenCallback
import com.bykv.vk.openvk.mediation.IMediationNativeTokenInfo
import com.bykv.vk.openvk.mediation.ad.MediationAdSlot
import com.bykv.vk.openvk.mediation.ad.MediationSplashRequestInfo
import com.bytedance.apm.ApmAgent
import com.bytedance.common.utility.UIUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdPangolinLiveData
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinNotifyAdn
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_gromore.model.AdCellCache
import com.evsaria.android.superb.i_gromore.model.AdRequestInfo
import com.evsaria.android.superb.i_gromore.model.SplashAdParams
import com.evsaria.android.superb.i_gromore.listener.SplashAdListener
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.short_play.LiteAdSettings
import com.evsaria.android.superb.m_gromore.monitor.GroMoreMonitor
import com.evsaria.android.superb.m_gromore.nativead.GroMoreNativeAdModel
import com.evsaria.android.superb.m_gromore.nativead.SplashAdWrapper
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.GromoreLogger
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.i_feedui.IFeedUIService
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

object GroMoreADUtil {
    /**
     * Starts true and is set false by the first onAdTokenLoaded callback, whether or not the token
     * is empty. Only that first loaded token therefore reports true as the second argument of
     * reportToken; the failure path always passes false.
     */
    private val isTokenLoading: AtomicBoolean = AtomicBoolean(true)
    /**
     * Requests a native bidding token and reports (success, token, tokenInfo) to function, where
     * success means a non-empty token. Every guard exit and the SDK failure path invoke function
     * with (false, null, null).
     */
    fun loadNativeAdToken(isPreload: Boolean, listId: String?, ritId: String?, function: ((Boolean, String?, Any?) -> Unit)?) {
        if (!AdService.pangolinInitSuccess.get()) {
            function?.invoke(false, null, null)
            return
        }
        if (listId.isNullOrEmpty() && ritId.isNullOrEmpty()) {
            function?.invoke(false, null, null)
            return
        }
        // An explicit ritId wins, and only a null ritId falls back to the rit mapped from listId.
        // An empty ritId is not null, so ritId "" with listId "x" stops at the next check instead
        // of using the mapping.
        val finalRitId = ritId ?: ServiceManager.getService(IFeedUIService::class.java).getGroMoreAdRit(listId)
        if (finalRitId.isNullOrEmpty()){
            function?.invoke(false, null, null)
            return
        }
        // Emitted only after all guards pass, so begin events match actual SDK token requests.
        reportTokenBegin()
        val context = ContextSupplier.getApplicationContext()
        val adService = ServiceManager.getService(IAdService::class.java)
        val mute = adService?.isMuteForChannelIds(listId)
        // Video and live channels ask for 640x1080 images; all other channels ask for 640x320.
        val imgHeight = if (ListIdUtil.isVideoChannel(listId) || ListIdUtil.isLiveChannel(listId)) {
            1080
        } else {
            320
        }
        val codeId = VfSlot.Builder()
            .setCodeId(finalRitId)
            .setImageAcceptedSize(640, imgHeight)
            .setMediationAdSlot(buildSlotBuilder(mute).build())
            .build()
        // elapsedRealtime is monotonic, so the reported duration is unaffected by wall-clock
        // changes during the request.
        val startTime = SystemClock.elapsedRealtime()
        TTVfSdk.getMediationManager().loadNativeToken(context, codeId, object : IMediationNativeAdTokenCallback {
            override fun onAdTokenLoadedFail(errCode: Int, errMsg: String?) {
                Logger.d("GroMoreADUtil", "loadToken.onAdTokenLoadedFail: $errMsg")
                val costTime = SystemClock.elapsedRealtime() - startTime
                GroMoreMonitor.reportToken("no",false, isPrepare = isPreload, duration = costTime, errCode = errCode)
                function?.invoke(false, null, null)
            }

            override fun onAdTokenLoaded(token: String?, tokenInfo: IMediationNativeTokenInfo?) {
                Logger.d("GroMoreADUtil", "loadToken.onAdTokenLoaded: $token")
                val costTime = SystemClock.elapsedRealtime() - startTime
                val isSuccess = !token.isNullOrEmpty()
                // A callback with a null or empty token still counts as loaded for monitoring
                // ("yes_null"), but function receives it as a failure.
                GroMoreMonitor.reportToken(if (isSuccess) "yes_ok" else "yes_null",isTokenLoading.get(), isPrepare = isPreload, duration = costTime)
                isTokenLoading.set(false)
                function?.invoke(isSuccess, token, tokenInfo)
            }
        })
    }

    /**
     * Second step of the feed flow: loads ads for the adm strings held by contentCell, using the
     * token info in cellCache. Guard failures report load status -61, -62 or -63 and return.
     * Results arrive only through handleAdResponse; errors are reported to the monitor but reach
     * no caller.
     */
    fun loadNativeAdByAdm(cellCache: AdRequestInfo?, contentCell: AdCellCache?) {
        if (!AdService.pangolinInitSuccess.get()) {
            GroMoreMonitor.reportLoadStatus(-61)
            return
        }
        // A null cellCache or contentCell makes the comparison against true fail, so either one
        // counts as invalid.
        if (cellCache?.isTokenValid() != true || contentCell?.hasContent() != true) {
            GroMoreMonitor.reportLoadStatus(-62)
            return
        }
        val adm = buildAdmJson(contentCell)
        if (adm.isNullOrEmpty()) {
            GroMoreMonitor.reportLoadStatus(-63)
            return
        }
        Logger.d("GroMoreADUtil", "load adm size: ${contentCell?.cells?.size}")
        // Reported before loading even when the cast below yields null, in which case no request
        // is made and no result follows.
        GroMoreMonitor.reportLoadStatus(-60, contentCell.cells?.size)
        val loadAdBeginTimestamp = System.currentTimeMillis()
        // extra must hold an IMediationNativeTokenInfo, such as the third argument given to
        // loadNativeAdToken's callback. Any other type makes the as? cast null.
        val tokenInfo = cellCache?.extra as? IMediationNativeTokenInfo
        tokenInfo?.loadNativeAdByAdm(adm, object : TTVfNative.VfListListener {
            override fun onError(errCode: Int, errMsg: String?) {
                Logger.d("GroMoreADUtil", "loadAdByAdm.onAdLoadedFail error: $errMsg")
                GroMoreMonitor.reportLoadFail("${errCode}_${errMsg}", loadAdBeginTimestamp)
            }

            override fun onVfListLoad(ads: MutableList<TTVfObject>?) {
                Logger.d("GroMoreADUtil", "onSingleAdLoad: ${ads?.size}")
                // Each returned ad is offered to every cell, and handleAdResponse binds it only
                // where the local ids match.
                if (ads.isNullOrEmpty()) return
                ads.forEach {
                    handleAdResponse(cellCache, contentCell, it, loadAdBeginTimestamp)
                }
            }
        })
    }

    /**
     * Loads up to adCount draw ads for the resolved rit and returns them as non-native AdModels.
     * Unlike loadNativeAdToken, an empty listId with a null ritId still goes to the rit lookup,
     * and the rit must also pass isRitAvailable.
     */
    fun loadDrawAd(adCount: Int, listId: String?, ritId: String?, function: ((Boolean, ArrayList<AdModel>?) -> Unit)?) {
        if (!AdService.pangolinInitSuccess.get()) {
            Logger.d("GroMoreADUtil", "loadDrawAd: GMAdManagerHolder not config yet")
            function?.invoke(false, null)
            return
        }
        val finalRitId = ritId ?: ServiceManager.getService(IFeedUIService::class.java).getGroMoreAdRit(listId)
        if (finalRitId.isNullOrEmpty()){
            Logger.d("GroMoreADUtil", "loadDrawAd: ritId isNullOrEmpty")
            function?.invoke(false, null)
            return
        }

        if (!isRitAvailable(finalRitId)) {
            Logger.d("GroMoreADUtil", "loadDrawAd: rit is not available")
            function?.invoke(false, null)
            return
        }

        val context = ContextSupplier.getApplicationContext()
        val adService = ServiceManager.getService(IAdService::class.java)
        val mute = adService?.isMuteForChannelIds(listId)
        // Draw ads request images at the full screen size of the application context.
        val width = UIUtils.getScreenWidth(context)
        val height = UIUtils.getScreenHeight(context)
        val adSlot = VfSlot.Builder()
            .setCodeId(finalRitId)
            .setAdCount(adCount)
            .setImageAcceptedSize(width, height)
            .setMediationAdSlot(buildSlotBuilder(mute).build())
            .build()
        val nativeAd = TTVfSdk.getVfManager().createVfNative(context)
        val loadAdBeginTimestamp = System.currentTimeMillis()
        nativeAd.loadVfList(adSlot, object : TTVfNative.VfListListener {

            // The callback runs before the failure is reported to the monitor.
            override fun onError(code: Int, message: String?) {
                Logger.d("GroMoreADUtil", "loadNativeAd: loadAd.onAdLoadedFail error: $message")
                function?.invoke(false, null)
                GroMoreMonitor.reportLoadFail("${code}_${message}", loadAdBeginTimestamp)
            }

            override fun onVfListLoad(ads: MutableList<TTVfObject>?) {
                if (ads.isNullOrEmpty()) {
                    Logger.d("GroMoreADUtil", "loadNativeAd: loadAd.onAdLoadedFail is null or empty")
                    function?.invoke(false, null)
                    return
                }
                val adList = ArrayList<AdModel>()
                // Caps the result at adCount even when the SDK returns more: adCount 3 with 5 ads
                // gives 3 models. adCount 0 with a non-empty response yields an empty list
                // reported as success.
                for (index in 0 until min(adCount, ads.size)) {
                    val item = ads[index]
                    // Custom video playback is enabled on each ad before wrapping, as in
                    // handleAdResponse.
                    item.mediationManager.setUseCustomVideo(true)
                    val pangolinAd = GroMoreNativeAdModel(item)
                    adList.add(AdModel().apply {
                        pangolinAdModel = pangolinAd
                        isNativeAd = false
                    })
                }
                function?.invoke(true, adList)
            }

        })
    }

    /**
     * Binds one returned ad to each cell of contentCell whose localGMId equals the local_gm_id
     * echoed back in the ad's extra_data_and_no_parse object, which is the id buildAdmJson wrote
     * there. A missing, unparseable or "-1" id binds nothing. With adn type 0 the cell is rendered
     * from its own raw data and registers an empty view when shown. Any other type wraps the ad as
     * a non-native AdModel. Each bound cell is pushed to the feed cell service and checked for
     * repeats by rit.
     */
    private fun handleAdResponse(cellCache: AdRequestInfo?, contentCell: AdCellCache?, ad: TTVfObject?, loadAdBeginTimestamp: Long) {
        if (contentCell?.hasContent() == true && ad != null) {
            GroMoreMonitor.reportLoadSuccess(ad.mediationManager?.bestEcpm?.sdkName, loadAdBeginTimestamp)
            contentCell.cells?.forEach {
                // The extra object does not depend on the cell, so every iteration reads the same
                // id.
                val extra = ad.mediaExtraInfo["extra_data_and_no_parse"] as? JSONObject
                val admGMId = extra?.optString("local_gm_id", "-1")?.toLongOrNull()
                Logger.d("GroMoreADUtil", "handleAdResponse gmid: $admGMId, gmAdm.localGMId: ${it.localGMId}")
                // Example: with cells of ids 7 and 8 and an ad echoing "8", only the second cell
                // is bound; an echoed "-1" or "abc" binds none.
                if (admGMId != null && admGMId != -1L && admGMId == it.localGMId) {
                    ad.mediationManager.setUseCustomVideo(true)
                    val pangolinNativeAd = GroMoreNativeAdModel(ad)
                    val adInfo = it.adInfo ?: AdInfo()
                    if (pangolinNativeAd.getAdnType() == 0) {//原生元素渲染
                        // The native flags are set on whatever adModel the cell's adInfo holds
                        // after parseRawData; if it holds none, nothing is marked native.
                        it.parseRawData()
                        it.adInfo?.adModel?.let {
                            it.isNativeAd = true
                            it.gromoreAdnType = 0
                            // Registering the view waits until the feed reports the ad as shown.
                            it.pangolinNotifyAdn = object : IPangolinNotifyAdn {
                                override fun notifyAdShow() {
                                    pangolinNativeAd.registerEmptyView()
                                }
                            }
                        }
                    } else {//模板渲染
                        // Only adn type 12 with image mode 166 is marked live and given data from
                        // parseLiveData; other template ads are wrapped unchanged.
                        if (pangolinNativeAd.getAdnType() == 12) {
                            if (ad.imageMode == 166) {
                                pangolinNativeAd.setLivePangolin(true)
                                pangolinNativeAd.setLiveData(parseLiveData(ad))
                            }
                        }
                        adInfo.adModel = AdModel().apply {
                            pangolinAdModel = pangolinNativeAd
                            isNativeAd = false
                        }
                    }
                    // This also attaches a newly created AdInfo when the cell had none.
                    it.adInfo = adInfo
                    // The adm string is dropped from the bound cell, so a later buildAdmJson on
                    // this cell would carry no adm for it.
                    it.adInfo?.gromoreAdm = null
                    ServiceManager.getService(IFeedCellService::class.java)?.notifyGroMoreAdChanged(
                        cellCache?.ritId, it
                    )
                    GromoreLogger.checkRepeatByCache(cellCache?.ritId, it)
                }
            }
        } else {
            Logger.d("GroMoreADUtil", "handleAdResponse adm is valid or null")
        }
    }

    /**
     * Shared mediation settings for every load. Bid notification is on, and mute comes from the
     * channel setting, with null treated as unmuted. The A/B vids go under "pangle_vid" and are
     * empty when no ad service is present. Baidu request parameters use download confirm policy 3.
     */
    private fun buildSlotBuilder(mute: Boolean? = null): MediationAdSlot.Builder {
        return MediationAdSlot.Builder()
            .setBidNotify(true)
            .setMuted(mute ?: false)
            .setExtraObject("pangle_vid", getAbVids())
            .setExtraObject("key_baidu_request_parameters", RequestParameters.Builder()
                .downloadAppConfirmPolicy(3)
                .build())
    }

    /**
     * Copies the live-room fields of a template ad into AdPangolinLiveData. Follower and watch
     * counts come from the "live_room" JSON in mediaExtraInfo and fall back to 0 when that object
     * or the key is absent.
     */
    private fun parseLiveData(ad: TTVfObject): AdPangolinLiveData {
        return AdPangolinLiveData().also {
            it.avatarImageModel = ImageModel(ad.icon?.imageUrl, 0, 0)
            it.source = ad.source
            it.title = ad.title
            it.description = ad.description
            it.coverUrl = ad.videoCoverImage.imageUrl
            AppUtils.localTestLog("PangolinAdLiveDocker", "parsePangleLive videoWidth=${ad.adViewWidth}; imageWidth=${ad.videoCoverImage.width}")
            it.coverImageModel = ImageModel(ad.videoCoverImage.imageUrl, ad.videoCoverImage.width.toInt(), ad.videoCoverImage.height.toInt())
            it.streamData = ad.customVideo.videoUrl
            it.saasInfo = buildStreamUrlJson(ad.customVideo.videoUrl)
            val mediaExtraInfo = ad.mediaExtraInfo
            val adnInfo = mediaExtraInfo["live_room"] as? JSONObject
            it.fansNumber = adnInfo?.optInt("follower_count")?.toLong() ?: 0L
            it.watchNumber = adnInfo?.optInt("watch_count")?.toLong() ?: 0L
            it.totalExtraData = mediaExtraInfo as? JSONObject
        }
    }

    /**
     * Wraps the stream string as
     * {"stream_url":{"live_core_sdk_data":{"pull_data":{"stream_data":s}}}}. A null input or a
     * JSON error yields an empty string.
     */
    private fun buildStreamUrlJson(streamData: String?): String {
        if (streamData != null) {
            return try {
                val obj = JSONObject().apply {
                    put("stream_url", JSONObject().apply {
                        put("live_core_sdk_data", JSONObject().apply {
                            put("pull_data", JSONObject().apply {
                                put("stream_data",streamData)
                            })
                        })
                    })
                }
                obj.toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
        }
        return ""
    }

    /**
     * Builds the adm request body {"m_meta": ritId, "items": [...]}, with one item per cell
     * carrying its adm, adn name and an extra_data_and_no_parse object. That object holds the
     * cell's localGMId as a string, which handleAdResponse reads back to match ads to cells.
     * Returns null when contentCell has no content or building throws.
     */
    private fun buildAdmJson(contentCell: AdCellCache?): String? {
        if (contentCell?.hasContent() == true) {
            return try {
                val array = JSONArray()
                contentCell.cells?.forEach {
                    array.put(JSONObject().apply {
                        put("m_adm", it.adInfo?.gromoreAdm)
                        put("adn_name", it.adInfo?.gromoreAdnName)
                        put("extra_data_and_no_parse", JSONObject().apply {
                            put("local_gm_id", it.localGMId.toString())
                            // Raw data is forwarded only for cells whose adn name is "toutiao".
                            if (it.adInfo?.gromoreAdnName == "toutiao") {
                                put("raw_data_str", it.adInfo?.rawDataStr)
                            }
                        })
                    })
                    // Reported per cell as the cell is added, so cells processed before an
                    // exception are still counted even though the method then returns null.
                    GroMoreMonitor.reportAdm(it.adInfo?.gromoreAdnName)
                }
                JSONObject().apply {
                    put("m_meta", contentCell.ritId)
                    put("items", array)
                }.toString()
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    private class InitWaiter(
        var retryCount: Int,
        var activity: Activity?,
        var params: SplashAdParams?,
        var listener: SplashAdListener?
    ) {
        /**
         * Drops the activity, params and listener so the waiter holds no reference to them after
         * it finishes.
         */
        fun clear() {
            activity = null
            params = null
            listener = null
        }
    }

    /**
     * Main-looper handler for message 100, whose obj is an InitWaiter. Each run does one of three
     * things: it fails the waiter once retryCount exceeds readLoadTimeout()/10, loads the splash
     * once initialization has succeeded, or increments retryCount and reposts 10 ms later. Other
     * messages are consumed without action.
     */
    private val MAIN_HANDLER: Handler by lazy {
        Handler(Looper.getMainLooper()) {
            if (it.what == 100) {
                (it.obj as? InitWaiter)?.let {
                    // With the default 500 ms limit the threshold is 50. Checks at counts 0 to 50
                    // do not fail, and count 51, about 520 ms after the first post, reports
                    // onLoadFailed. The limit is re-read on every check.
                    if (it.retryCount > readLoadTimeout() / 10) {
                        it.listener?.onLoadFailed(-1, "config is failed")
                        it.clear()
                        // This removes only the pending messages for this waiter.
                        MAIN_HANDLER.removeMessages(100, it)
                        Logger.d("GroMoreADUtil", "delay over, init not over")
                        return@Handler true
                    }
                    // loadSplash re-checks initialization itself; the waiter is then cleared so it
                    // no longer holds the activity.
                    if (AdService.pangolinInitSuccess.get()) {
                        loadSplash(it.activity, it.params, it.listener)
                        it.clear()
                        MAIN_HANDLER.removeMessages(100, it)
                        Logger.d("GroMoreADUtil", "delay over, init not over")
                        return@Handler true
                    }
                    // The same waiter object is reposted, so its count carries across checks.
                    it.retryCount++
                    schedulePostInitCheck(it)
                    Logger.d("GroMoreADUtil", "delay init: ${it.retryCount * 10L}")
                }
            }
            true
        }
    }

    /**
     * Entry point for splash ads: loads immediately when the SDK is initialized, otherwise queues
     * a waiter starting at retry count 0.
     */
    fun loadSplashAd(activity: Activity?,
                     params: SplashAdParams?,
                     listener: SplashAdListener?) {
        if (AdService.pangolinInitSuccess.get()) {
            loadSplash(activity, params, listener)
        } else {
            schedulePostInitCheck(InitWaiter(0, activity, params, listener))
        }
    }

    /**
     * Posts message 100 carrying the waiter for MAIN_HANDLER after 10 ms; the retry threshold in
     * the handler divides the limit by this 10 ms step.
     */
    private fun schedulePostInitCheck(waiter: InitWaiter) {
        MAIN_HANDLER.sendMessageDelayed(MAIN_HANDLER.obtainMessage(100, waiter), 10)
    }

    /**
     * Falls back to 500 ms when no GroMoreService dependency is available.
     */
    private fun readLoadTimeout(): Long = GroMoreService.getDepend()?.getMaxIntervalMs() ?: 500L

    /**
     * Validates in order: initialization, activity, params and a non-empty slotId. The first
     * failure is reported through onLoadFailed with code -1. A passing request loads a splash
     * sized to the activity's screen, with a shake button. When params.adSource is non-empty, a
     * pangle request info built from it is added.
     */
    private fun loadSplash(activity: Activity?,
                          params: SplashAdParams?,
                          listener: SplashAdListener?) {
        if (!AdService.pangolinInitSuccess.get()) {
            listener?.onLoadFailed(-1, "config is failed")
            return
        }
        if (activity == null) {
            listener?.onLoadFailed(-1, "activity is null")
            return
        }
        if (params == null) {
            listener?.onLoadFailed(-1, "params is null")
            return
        }
        val slotId = params.slotId
        if (slotId.isNullOrEmpty()) {
            listener?.onLoadFailed(-1, "rit id is null")
            return
        }

        val codeId = VfSlot.Builder()
            .setCodeId(slotId)
            .setImageAcceptedSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity))
            .setMediationAdSlot(buildSlotBuilder()
                .setSplashShakeButton(true)
                .setMediationSplashRequestInfo(params.adSource?.takeIf { it.isNotEmpty() }?.let { object : MediationSplashRequestInfo("pangle", it, "PANGLE_APP_ID", null) {} })
                .build())
            .build()
        // The splash listener is attached only on load success and only when a listener was given.
        // Without one, the ad gets no show, click or close callbacks and is not destroyed on
        // close.
        val nativeAd = TTVfSdk.getVfManager().createVfNative(activity)
        val splashAdListener = object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(ad: CSJSplashAd?) {
                Logger.d("GroMoreADUtil", "m ad splash listener: onSplashAdShow")
                listener?.onAdShown()
            }

            override fun onSplashAdClick(ad: CSJSplashAd?) {
                Logger.d("GroMoreADUtil", "m ad splash listener: onSplashAdClick")
                listener?.onAdClicked()
            }

            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                // Close type 1 maps to onAdSkipped, and 2 and 3 map to onAdClosed. Any other value
                // calls neither but still destroys the ad.
                when (closeType) {
                    2, 3 -> {
                        Logger.d("GroMoreADUtil", "m ad splash listener: onSplashAdClose CLICK_JUMP or COUNT_DOWN_OVER")
                        listener?.onAdClosed()
                    }
                    1 -> {
                        Logger.d("GroMoreADUtil", "m ad splash listener: onSplashAdClose CLICK_SKIP")
                        listener?.onAdSkipped()
                    }
                }
                destroySplash(ad)
            }
        }
        // The timeout is clamped with max, so a negative params.timeoutMillis becomes 0.
        nativeAd.loadSphVs(
            codeId,
            object : TTVfNative.CSJSplashAdListener {
                override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                    Logger.d("GroMoreADUtil", "loadAd.onSplashLoadSuccess")
                    listener?.let {
                        val splashAdWrapper = SplashAdWrapper()
                        ad?.setSplashAdListener(splashAdListener)
                        splashAdWrapper.setSplashAd(ad)
                        it.onContainerReady(splashAdWrapper)
                    }
                }

                override fun onSplashLoadFail(error: CSJAdError?) {
                    Logger.d("GroMoreADUtil", "loadAd.onSplashLoadFail: $error")
                    // A load failure with code 2 is reported as onAdLoaded rather than as a
                    // failure. All other failures pass their code, or -1 when there is no error
                    // object, to onLoadFailed.
                    if (error?.code == 2) {
                        listener?.onAdLoaded()
                    } else {
                        listener?.onLoadFailed(error?.code ?: -1, error?.msg)
                    }
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                    Logger.d("GroMoreADUtil", "loadAd.onSplashRenderSuccess")
                }

                // A render failure reports onShowFailed and releases the ad, as a close does.
                override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                    Logger.d("GroMoreADUtil", "loadAd.onSplashRenderFail: $error")
                    listener?.onShowFailed(error?.code ?: -1, error?.msg)
                    destroySplash(ad)
                }
            }, max(params.timeoutMillis, 0))
    }

    /**
     * Releases the splash ad's mediation resources; called after a close and after a render
     * failure.
     */
    private fun destroySplash(splashAd: CSJSplashAd?) {
        splashAd?.mediationManager?.destroy()
    }

    /**
     * Returns the A/B vids from the ad service, or an empty array when the service or its value is
     * null.
     */
    private fun getAbVids(): IntArray {
        val vids = ServiceManager.getService(IAdService::class.java)?.getPangolinLibraABVids()
        Logger.d("GroMoreADUtil", "vids: ${vids?.toList()}")
        return vids ?: intArrayOf()
    }

    private fun reportTokenBegin() {
        ApmAgent.monitorStatusAndEvent("BDS_MSDK_FEED_GET_TOKEN_BEGIN", 1, null, null, null)
    }

    /**
     * 判断是否满足最小 Rit 请求间隔
     */
    private fun isRitAvailable(ritKey: String?): Boolean {
        // A null key is never available.
        if (ritKey != null) {
            val currentTime = System.currentTimeMillis()
            // Both settings are treated as seconds and scaled to milliseconds: the rit's stored
            // value, or liteAdExpireTime when the rit has none, plus liteAdCacheTime. Example: a
            // stored value of T seconds and a cache time of 30 give a threshold of (T + 30) * 1000
            // ms.
            val ritTimestamp = (LiteAdSettings.liteAdCacheTime * 1000L) + (LiteAdSettings.liteAdTimestampMap[ritKey]
                ?: LiteAdSettings.liteAdExpireTime) * 1000L
            // The comparison is strict, so a request at exactly the threshold is still refused.
            return currentTime > ritTimestamp
        }
        return false
    }
}
