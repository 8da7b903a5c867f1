/*
 * Sets up and runs rewarded video ads. init must run first: it gives the in-house rewarded SDK its
 * network, image, download, web and event hooks, adds a live-room bridge if none is registered,
 * and starts SDK monitoring and dynamic template ads. startExcitingAd then reads a setting keyed
 * on the watch source and picks either the in-house path (ExcitingVideoCallback) or the
 * startPangolinExcitingAd path (RdVideoLoadListener, then pangolinExcitingAd). Both paths end by
 * calling the caller's callback with (isSuccess, isEnd), and the monitor helpers report request
 * and show results to ApmAgent.
 */
package com.evsaria.android.superb.m_ad.initializer

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bykv.vk.openvk.TTAdLoadType
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.bytedance.apm.ApmAgent
import com.bytedance.crash.Npth
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ad.lynx.geckox.GeckoxTemplateServiceImpl
import com.ss.android.download.api.model.DeepLink
import com.ss.android.downloadad.api.download.AdDownloadController
import com.ss.android.downloadad.api.download.AdDownloadEventConfig
import com.ss.android.downloadad.api.download.AdDownloadModel
import com.ss.android.downloadlib.TTDownloader
import com.ss.android.excitingvideo.ExcitingVideoAd
import com.ss.android.excitingvideo.IAdEventListener
import com.ss.android.excitingvideo.IDownloadListener
import com.ss.android.excitingvideo.IDownloadStatus
import com.ss.android.excitingvideo.INpthCallback
import com.ss.android.excitingvideo.IOpenLiveListener
import com.ss.android.excitingvideo.IRewardCompleteListener
import com.ss.android.excitingvideo.live.ILiveService
import com.ss.android.excitingvideo.live.OpenLiveListenerCompat
import com.ss.android.excitingvideo.model.BaseAd
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel
import com.ss.android.excitingvideo.model.LiveAd
import com.ss.android.excitingvideo.monitor.ExcitingMonitorParamsModel
import com.ss.android.socialbase.appdownloader.AppDownloader
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.live.LivePluginHelper
import com.evsaria.android.m_live_saas.EnterLiveAdParams
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinAdModel
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.interfaces.AdLaunchParams
import com.evsaria.android.superb.i_ad.interfaces.IExcitingService
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.utils.ContextSupplier
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import org.json.JSONObject

object ExcitingInitializer : IExcitingService {

    /**
     * Host app id passed as the host aid in the monitor parameters built by init.
     */
    private const val APP_ID = "1319"

    const val TAG = "ExcitingAd"

    /**
     * Slot code that buildAdSlot uses when no slot id is given.
     */
    private const val DEF_CODE_ID = "947371058"

    /**
     * Values returned by usedRewardedAdType. startExcitingAd sends 0 to the in-house SDK and 1 to
     * startPangolinExcitingAd; 2 and any other value also fall through to the in-house SDK.
     */
    const val USED_INSIDE_EXCITING_AD = 0
    const val USED_PANGOLIN_EXCITING_AD = 1
    const val USED_M_BIDDING_EXCITING_AD = 2

    // 穿山甲激励接口
    const val TAG_PANGOLIN_EXCITING_AD = "pangolin_exciting_ad"
    // 穿山甲激励接口成功
    const val TAG_PANGOLIN_EXCITING_AD_SUCCESS = "pangolin_exciting_ad_success"
    // 穿山甲激励接口失败
    const val TAG_PANGOLIN_EXCITING_AD_FAILED = "pangolin_exciting_ad_failed"
    // 穿山甲激励广告播放结果
    const val TAG_PANGOLIN_EXCITING_AD_SHOW_RESULT = "pangolin_exciting_ad_show_result"
    // 内部激励接口
    const val TAG_INSIDE_EXCITING_AD = "inside_exciting_ad"
    // 内部激励接口成功
    const val TAG_INSIDE_EXCITING_AD_SUCCESS = "inside_exciting_ad_success"
    // 内部激励接口失败
    const val TAG_INSIDE_EXCITING_AD_FAILED = "inside_exciting_ad_failed"
    // 内部激励广告播放结果
    const val TAG_INSIDE_EXCITING_AD_SHOW_RESULT = "inside_exciting_ad_show_result"
    // 激励
    const val TAG_EXCITING_AD = "exciting_ad"

    @JvmStatic
    val inst = this

    private val networkListener = NetworkListener

    /**
     * Opens live rooms for the SDK through ILiveSaasService, always with the application context.
     * A null liveAd gives room id 0 and no log extra, and null params become an empty JSON object.
     * init registers it only when no ILiveService exists yet.
     */
    private val routerDepend = object : IOpenLiveListener {
        override fun isLivePluginEnable(): Boolean {
            return LivePluginHelper.isLiveEnabled()
        }

        override fun openLive(activity: Activity?, liveAd: LiveAd?, params: JSONObject?) {
            val enterLiveParams = EnterLiveAdParams(liveAd?.id ?: 0, liveAd?.logExtra, null)
            ServiceManager.getService(ILiveSaasService::class.java)?.enterLiveRoom(ContextSupplier.applicationContext, params ?: JSONObject(), enterLiveParams)
        }
    }

    private val imageLoadImpl = ImageLoadListenerFactory

    /**
     * Links SDK download buttons to the downloader. bind attaches a status listener keyed by the
     * URL's hash code, download starts or continues the action, and unbind detaches with the same
     * hash key, so bind and unbind must get the same URL.
     */
    private val downloadImpl = object : IDownloadListener{
        override fun bind(
            activity: Activity?,
            adId: Long,
            downloadUrl: String?,
            downloadStatus: IDownloadStatus?,
            baseAd: BaseAd?
        ) {
            val downloadModel = AdDownloadModel.Builder()
                .setAdId(adId)
                .setIsAd(true)
                .setLogExtra(if(TextUtils.isEmpty(baseAd?.logExtra)) "{}" else baseAd?.logExtra)
                .setDownloadUrl(downloadUrl)
                .setPackageName(baseAd?.packageName)
                .setAppName(baseAd?.appName)
                .setClickTrackUrl(baseAd?.clickTrackUrl)
                .setDeepLink(DeepLink(baseAd?.openUrl, baseAd?.webUrl, baseAd?.webTitle))
                .build()
            TTDownloader.inst(activity)
                .bind(
                    activity,
                    downloadUrl.hashCode(),
                    AdDownloadStatusListener(downloadStatus),
                    downloadModel
                )
        }

        override fun download(context: Context?, downloadUrl: String?, baseAd: BaseAd?) {
            // baseAd must be non-null. Its autoOpen value is used as the link mode, and no extra
            // operation is passed.
            val downloadController = createController(baseAd!!.autoOpen, baseAd.downloadMode, null)
            // Null when the ad has no downloadEvent; the action is then sent without an event
            // config.
            val downloadEventConfig = baseAd.downloadEvent?.let {
                AdDownloadEventConfig.Builder()
                    .setClickLabel(it.clickLabel)
                    .setClickButtonTag(it.clickButtonTag)
                    .setClickStartLabel(it.clickStartLabel)
                    .setClickPauseLabel(it.clickPauseLabel)
                    .setClickContinueLabel(it.clickContinueLabel)
                    .setClickInstallLabel(it.clickInstallLabel)
                    .setIsEnableClickEvent(it.isEnableClickEvent)
                    .setIsEnableV3Event(it.isEnableV3Event)
                    .setExtraJson(it.extraJson)
                    .setExtraEventObject(it.extraEventObject)
                    .setRefer(it.clickRefer)
                    .build()
            }
            // 2 when the event marks a button click. Otherwise it is 1, including when
            // downloadEvent is null.
            val clickType = if (baseAd.downloadEvent?.isClickButton == true) 2 else 1
            TTDownloader.inst(context)
                .action(downloadUrl, baseAd.id, clickType, downloadEventConfig, downloadController)
        }

        override fun isDownloaded(activity: Activity?, downloadUrl: String?): Boolean {
            // Reports false when the downloader has no info for this URL.
            return AppDownloader.getInstance()
                .getAppDownloadInfo(activity, downloadUrl)?.isDownloaded ?: false
        }

        override fun unbind(activity: Activity?, downloadUrl: String?, baseAd: BaseAd?) {
            TTDownloader.inst(activity)
                .unbind(downloadUrl, downloadUrl.hashCode())
        }

        private fun createController(
            linkMode: Int,
            downloadMode: Int,
            extra: Any?
        ): AdDownloadController {
            // Every controller built here turns the back dialog on.
            return AdDownloadController.Builder()
                .setExtraOperation(extra)
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setIsEnableBackDialog(true)
                .build()
        }
    }

    private val webImpl = OpenWebListener
    private val adEventImpl = object : IAdEventListener {

        override fun onAdEvent(
            context: Context?,
            tag: String?,
            label: String?,
            adId: Long,
            extValue: Long,
            extJson: String?,
            paramsJson: JSONObject?,
            adExtraData: Int
        ) {
            // Each event is sent with a minimal AdModel that holds only the id and log_extra;
            // refer also comes from paramsJson. A missing key gives an empty string through
            // optString, and a null paramsJson gives null for both.
            AdEventReporter.sendAdEventWithExtras(
                AdModel().apply {
                    this.id = adId
                    logExtra = paramsJson?.optString("log_extra")
                },
                tag,
                label,
                paramsJson?.optString("refer"),
                paramsJson
            )
        }

        override fun onAdEventV3(context: Context?, event: String?, params: JSONObject?) {
            // Events with a null name are dropped, and null params are sent as an empty JSON
            // object.
            event?.let {
                AdEventReporter.sendJsonEvent(it, params ?: JSONObject())
            }
        }
    }
    /**
     * Passes the SDK's registration straight on to Npth.registerSdk.
     */
    private val npthCallback = object : INpthCallback {
        override fun registerSdk(aid: Int, version: String) {
            Npth.registerSdk(aid, version)
        }

    }

    /**
     * Sets the application context on the SDK before handing over the hooks. Must run before
     * startExcitingAd so the SDK has its network, image, download, web and event hooks.
     */
    override fun init() {
        val context = ContextSupplier.applicationContext
        ExcitingVideoAd.setGlobalContext(context)
        ExcitingVideoAd.init(
            networkListener, imageLoadImpl, downloadImpl, webImpl, adEventImpl
        )
        val liveService =
            com.bytedance.android.ad.rewarded.service.ServiceLocator.get(ILiveService::class.java)
        // The live bridge is registered only when none exists, so an ILiveService registered
        // elsewhere, or by an earlier init call, is kept.
        if (liveService == null) {
            com.bytedance.android.ad.rewarded.service.ServiceLocator.registerInstance(
                ILiveService::class.java,
                OpenLiveListenerCompat(routerDepend)
            )
        }
        // ExcitingAD 初始化Npth
        val monitorParamsModel = ExcitingMonitorParamsModel.Builder()
            .setDeviceId(AppConfig.getCachedDeviceId())
            .setHostAid(APP_ID)
            .setChannel(AppConfig.getChannel())
            .setAppVersion(AppConfig.getSSVersionName())
            .setUpdateVersionCode(AppConfig.getUpdateVersionCode().toString())
            .build()
        // The monitor is given device id, host aid, channel and version values from AppConfig, and
        // npthCallback forwards the SDK's registration.
        ExcitingVideoAd.initSDKMonitor(context, monitorParamsModel, npthCallback)

        // 初始化模板广告动态化
        ExcitingVideoAd.initDynamicAd(
            GeckoxBuilderCreatorImpl(),
            GeckoxTemplateServiceImpl(),
            NetworkTemplateDataFetcher(),
            AppConfig.DEBUG
        )
    }

    /**
     * Entry point for showing or preloading a rewarded ad. The callback gets (isSuccess, isEnd):
     * isEnd is false only when no ad could be loaded. It is true after a preload or after the ad
     * finished or closed.
     */
    override fun startExcitingAd(
        param: AdLaunchParams,
        callback: ((isSuccess: Boolean, isEnd: Boolean) -> Unit)?,
    ) {
        val adFrom = param.adFrom
        val creatorId = param.creatorId
        val pangolinRit = param.pangolinRit
        val isPreload = param.preload
        val watchSource = param.watchSource
        // For example, watchSource 1 reads coin_ad_type. If that setting is absent the default 1
        // applies, which routes to startPangolinExcitingAd.
        val rewardedAdType = usedRewardedAdType(watchSource)

        sendExcitingAdLog(
            TAG_EXCITING_AD,
            "rewardAdType=${rewardedAdType}:adFrom:$adFrom,isPreload=$isPreload,watchSource=$watchSource,creatorId=$creatorId"
        )
        when (rewardedAdType) {
            // 内部激励
            USED_INSIDE_EXCITING_AD -> {
                startInSideExcitingAd(adFrom, creatorId, isPreload, callback)
            }
            // 穿山甲
            USED_PANGOLIN_EXCITING_AD -> {
                // pangolinRit is passed into the creatorId parameter, so inside
                // startPangolinExcitingAd that name holds the slot id.
                startPangolinExcitingAd(adFrom, pangolinRit, isPreload, callback)
            }
            else -> {
                startInSideExcitingAd(adFrom, creatorId, isPreload, callback)
            }
        }
    }

    /**
     * Every path here, and both load callbacks, log their steps through this one helper under the
     * TAG_ constants above.
     */
    fun sendExcitingAdLog(tag: String, msg: String) {
        AppLogDebugUtil.log(tag, msg)
    }

    // 0:内部激励，1:穿山甲广告，2:服务端竞价
    private fun usedRewardedAdType(watchSource : Int) : Int {
        // watchSource 1 reads coin_ad_type and any other value reads rewarded_ad_type, both from
        // bds_ad_settings with default USED_PANGOLIN_EXCITING_AD.
        return when(watchSource) {
            1 -> {
                // 金币广告
                SettingService.getInstance().getValue(
                    "coin_ad_type",
                    USED_PANGOLIN_EXCITING_AD,
                    "bds_ad_settings"
                )
            }
            else -> {
                SettingService.getInstance().getValue(
                    "rewarded_ad_type",
                    USED_PANGOLIN_EXCITING_AD,
                    "bds_ad_settings"
                )
            }
        }
    }

    /**
     * Builds a slot from the given id and load type and asks the SDK to load a video. The result
     * arrives in RdVideoLoadListener, which calls pangolinExcitingAd. A null isPreload counts as
     * false.
     */
    private fun startPangolinExcitingAd(
        adFrom: String?,
        creatorId: String?,
        isPreload: Boolean?,
        callback: ((isSuccess: Boolean, isEnd: Boolean) -> Unit)?,
    ) {
        sendExcitingAdLog(TAG_PANGOLIN_EXCITING_AD, "creatorId=$creatorId,isPreload=$isPreload")
        val vfNative =
            TTVfSdk.getVfManager().createVfNative(ContextSupplier.applicationContext)
        vfNative.loadRdVideoVr(
            buildAdSlot(creatorId, isPreload == true).build(),
            RdVideoLoadListener(creatorId, isPreload, callback)
        )
    }

    /**
     * Called by RdVideoLoadListener when loading ends. A preload reports (true, true) without
     * showing. Otherwise it attaches a PangolinInteractCallback that shares isSuccess, then shows
     * the ad on the top activity, and the callback fires when the ad closes. A failed load or a
     * null ad reports (false, false).
     */
    fun pangolinExcitingAd(
        result: Boolean,
        ad: IPangolinAdModel?,
        isPreload: Boolean?,
        callback: ((isSuccess: Boolean, isEnd: Boolean) -> Unit)?,
    ) {
        // Holder starting at false. PangolinInteractCallback.onRewardVerify sets it, and onAdClose
        // reads it, so the result is known only once the ad is closed.
        val isSuccess = Ref.BooleanRef()
        if (result && ad != null) {
            if (isPreload == true) {
                callback?.invoke(true, true)
            } else {
                // If getAdBindHelper() returns null, no listener is attached, and the caller's
                // callback is not invoked for this show.
                ad.getAdBindHelper()?.setExcitingListener(
                    PangolinInteractCallback(
                        isSuccess,
                        callback
                    )
                )
                ad.showReward(ContextSupplier.topActivity)
            }
        } else {
            callback?.invoke(isSuccess.element, false)
        }
    }

    private fun buildAdSlot(ritId: String?, isPreload: Boolean): VfSlot.Builder {
        // A null ritId falls back to DEF_CODE_ID. A preload uses TTAdLoadType.PRELOAD and a normal
        // launch uses LOAD.
        val codeId = ritId ?: DEF_CODE_ID
        var loadType = if (isPreload) TTAdLoadType.PRELOAD else TTAdLoadType.LOAD
        return VfSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(500f, 500f)
            .setExternalABVid(*PangolinAdUtil.getAbVids())
            .setAdLoadType(loadType)
    }

    /**
     * Logs the request and reports it to the monitor, then asks the SDK for an ad with
     * reward-one-more turned off. ExcitingVideoCallback handles the answer and, unless this is a
     * preload, starts playback with the same parameters.
     */
    private fun startInSideExcitingAd(
        adFrom: String?,
        creatorId: String?,
        isPreload: Boolean,
        callback: ((isSuccess: Boolean, isEnd: Boolean) -> Unit)?,
    ) {
        sendExcitingAdLog(
            TAG_INSIDE_EXCITING_AD,
            "adFrom=$adFrom,creatorId=$creatorId,isPreload=$isPreload"
        )
        monitorRequestExcitingAd(adFrom, creatorId)
        val adParams = ExcitingAdParamsModel.Builder()
            .setAdFrom(adFrom)
            .setCreatorId(creatorId)
            .setEnableRewardOneMore(false)
            .build()
        ExcitingVideoAd.requestExcitingVideo(
            adParams,
            ExcitingVideoCallback(
                adFrom, creatorId, isPreload, callback,
                ContextSupplier.applicationContext
            )
        )
    }

    // 监控接口请求
    private fun monitorRequestExcitingAd(adFrom: String?, creatorId: String?) {
        // If building the JSON throws, the error is printed and the monitor is still sent, with a
        // null category.
        val category = try {
            JSONObject().apply {
                put("ad_from", adFrom)
                put("creator_id", creatorId)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }
        sendMonitor("requestExciting", category)
    }

    // 监控接口请求结果
    fun monitorRequestExcitingResult(adFrom: String?, creatorId: String?, isSuccess: Boolean) {
        // Called from ExcitingVideoCallback with true from onSuccess and false from onError.
        val category = try {
            JSONObject().apply {
                put("ad_from", adFrom)
                put("creator_id", creatorId)
                put("is_success", isSuccess)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }
        sendMonitor("requestExcitingResult", category)
    }

    // 监控展示结果
    fun monitorShowExcitingResult(
        adFrom: String?,
        creatorId: String?,
        param: IRewardCompleteListener.RewardCompleteParams,
    ) {
        val category = try {
            JSONObject().apply {
                put("ad_from", adFrom)
                put("creator_id", creatorId)
                // This counts a finish only when watch time is strictly greater than inspire time.
                // ExcitingVideoCallback uses at-least, so watchTime 15 with inspireTime 15 is
                // false here but a reward there.
                put("finish_success", param.watchTime > param.inspireTime)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }
        sendMonitor("showExcitingResult", category)
    }

    private fun sendMonitor(
        monitorName: String,
        category: JSONObject?,
        extraLog: JSONObject? = null,
    ) {
        Log.w(TAG, "monitorName = $monitorName, category = $category")
        // The status argument is always 1; the monitor name and category tell the events apart,
        // and each send is also written to the warning log.
        ApmAgent.monitorStatusAndEvent(monitorName, 1, category, null, extraLog)
    }
}
