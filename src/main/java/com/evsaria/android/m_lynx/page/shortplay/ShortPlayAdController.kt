/*
 * Builds a Lynx container view for a short-play ad card, loads its template with the ad model
 * serialized as JSON, and relays traffic between the page and an ILynxAdShortPlayView callback.
 * bindView stores the callback, loads the template, and then registers two ActionRegistry
 * listeners: page actions under the ad id and video controls under the video id. Load failures,
 * and errors with codes 100 to 200, are reported back only when the feed ad fallback switch is on.
 * Player state and progress flow the other way, as events sent to the immersive-video UI that is
 * looked up by name.
 */
package com.evsaria.android.m_lynx.page.shortplay

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.android.monitorV2.standard.ContainerStandardApi
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.bytedance.sdk.bridge.lynx.LynxDelegateBridgeModule
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.bytedance.sdk.ttlynx.core.action.ActionCallback
import com.bytedance.sdk.ttlynx.core.action.ActionRegistry
import com.bytedance.sdk.ttlynx.core.container.view.LoadStateListener
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView
import com.bytedance.sdk.ttlynx.core.container.view.ViewConfig
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import com.evsaria.android.m_lynx.R
import com.evsaria.android.m_lynx.component.immersivevideo.LynxImmersiveVideo
import com.evsaria.android.m_lynx.init.LynxComponentLoader
import com.evsaria.android.m_lynx.init.LynxInitializer
import com.evsaria.android.m_lynx.page.LynxPageUtils
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.module.i_lynx.ILynxAdShortPlayView
import com.evsaria.android.module.i_lynx.LynxClickRecorder
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.module.i_lynx.LynxShortPlayView
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

/**
 * 短剧广告卡片的 Lynx 视图实现。
 * <p>
 * 把 Lynx 页面里的按钮点击和视频控制动作转发给 ILynxAdShortPlayView 回调，
 * 并把播放状态和进度同步给沉浸式视频组件。
 */
class ShortPlayAdController(
    private val context: Context,
    private val url: String
) : LynxShortPlayView {

    /**
     * Set by bindView; every use below is a safe call, so actions or load events that arrive
     * before binding are dropped.
     */
    private var shortPlayView: ILynxAdShortPlayView? = null
    /**
     * The ad id and video id currently registered in ActionRegistry, kept so a later bind or
     * play() can unregister them.
     */
    private var adId: String? = null
    private var videoId: String? = null

    /**
     * Each controller gets its own channel id from generateIDForContainer, and the bridge module
     * is exposed to the page under the name "bridge".
     */
    private val container = ViewConfig().apply {
        this.context = this@ShortPlayAdController.context
        lynxViewBuilder = LynxViewBuilder().apply {
            registerModule("bridge", LynxDelegateBridgeModule::class.java)
            setDynamicComponentFetcher(LynxComponentLoader())
        }
        displayMode = 0
        channel = ContainerStandardApi.generateIDForContainer()
    }

    /**
     * The view is created once, at construction; the listeners read shortPlayView when they fire,
     * so they reach a callback bound later.
     */
    private val lynxView = LynxContainerView.factory.create(container, LynxComponentLoader()).apply {
        setLynxViewObserver(object : LoadStateListener {
            override fun onTemplateLoaded(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateRendered(option, templateData)
            }

            override fun onTemplateRendered(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateLoaded(option, templateData)
            }

            override fun onLoadSuccess(successInfo: TemplateSuccessInfo) {
                super.onLoadSuccess(successInfo)
            }

            override fun onLoadFailed(failInfo: TemplateFailInfo) {
                super.onLoadFailed(failInfo)
                // With the switch off, the failure is not passed to shortPlayView at all; with it
                // on, the url is recorded as clicked before onLoadFailed is sent.
                if (LynxInitializer.isFeedAdFallbackEnabled()) {
                    LynxClickRecorder.recordClick(url)
                    shortPlayView?.onLoadFailed()
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                super.onLoadingChanged(isLoading)
                shortPlayView?.onLoadSuccess()
            }
        })
        addLynxViewClient(object : LynxViewClient() {
            override fun onDynamicComponentPerfReady(perf: HashMap<String, Any>) {
                super.onDynamicComponentPerfReady(perf)
                // Both the perf-ready and first-screen hooks send onDynamicComponentLoad through
                // AppUtils.post, so the bound view can receive it more than once per load.
                shortPlayView?.let { AppUtils.post { it.onDynamicComponentLoad() } }
            }

            override fun onFirstScreen() {
                super.onFirstScreen()
                shortPlayView?.let { AppUtils.post { it.onDynamicComponentLoad() } }
            }

            override fun onReceivedError(error: LynxError?) {
                super.onReceivedError(error)
                error?.let {
                    Log.d("LynxFeedLiveView", "lynx error:${it.msg}")
                    // The range is inclusive: code 150 with the switch on records the click and
                    // reports failure, while code 201 is only logged.
                    if (LynxInitializer.isFeedAdFallbackEnabled()
                        && it.errorCode in 100..200) {
                        LynxClickRecorder.recordClick(url)
                        shortPlayView?.onLoadFailed()
                    }
                }
            }
        })
    }

    /**
     * Lynx 组件点击事件从这里分发到短剧广告回调。
     */
    private val clickListener = object : ActionCallback {
        // refer, tag and type default to empty strings when logParams is absent; malformed JSON
        // throws, is swallowed by the catch below, and the action is ignored; the result is always
        // false.
        override fun onAction(
            view: View?,
            data: String?,
            action: String?,
            extra: String?,
            logParams: String?
        ): Boolean {
            try {
                var refer = ""
                var tag = ""
                var type = ""
                if (logParams != null && logParams.isNotNullOrEmpty()) {
                    val logPrams = JSONObject(logParams)
                    refer = logPrams.optString("refer")
                    tag = logPrams.optString("tag")
                    type = logPrams.optString("type")
                }
                when (action) {
                    "click" -> {
                        shortPlayView?.click(tag, refer)
                    }

                    "download" -> {
                        // A download without a refer falls back to "button": logParams {"tag":"x"}
                        // gives download("button", "", LynxDownloadLogParams(true, "x",
                        // "button")).
                        if (refer.isBlank()) {
                            refer = "button"
                        }
                        shortPlayView?.download(
                            refer,
                            type,
                            LynxDownloadLogParams(true, tag, refer)
                        )
                    }

                    "feedAdClickHeader", "feedAdClickTextContent", "enterRoom" -> {
                        // The label defaults to "realtime_click" unless logParams supplies one;
                        // enterRoom is still called when logParams is empty, because sendEventLog
                        // just returns early in that case.
                        sendEventLog(logParams, "realtime_click")
                        shortPlayView?.enterRoom()
                    }

                    "eventLog" -> {
                        sendEventLog(logParams)
                    }
                }
            } catch (ignored: Exception) {
            }
            return false
        }
    }

    /**
     * Sends nothing when logParams is null or empty or the label resolves to blank; for example,
     * {"tag":"t"} with no default label sends nothing; a JSON parse error propagates to the
     * caller.
     */
    private fun sendEventLog(logParams: String?, defaultLabel: String = "") {
        if (logParams.isNullOrEmpty()) return
        val logPrams = JSONObject(logParams)
        val label = logPrams.optString("label", defaultLabel)
        if (label.isBlank()) return
        val tag = logPrams.optString("tag")
        val refer = logPrams.optString("refer")
        shortPlayView?.onEventLog(label, tag, refer)
    }

    /**
     * Registered under the video id; replay and play are skipped with a toast when offline,
     * unknown actions are ignored, and the result is always true.
     */
    private val videoControlListener = object : ActionCallback {
        override fun onAction(
            view: View?,
            data: String?,
            action: String?,
            extra: String?,
            logParams: String?
        ): Boolean {
            when (action) {
                "replay" -> if (ensureNetworkAvailable()) {
                    shortPlayView?.replayVideo()
                }

                "play" -> if (ensureNetworkAvailable()) {
                    shortPlayView?.startVideo()
                }

                "pause" -> shortPlayView?.pauseVideo()
                "release" -> shortPlayView?.releaseVideo()
            }
            return true
        }
    }

    override fun getView(): View = lynxView

    override fun bindView(adModel: Any, view: ILynxAdShortPlayView) {
        // Anything that is not an AdModel leaves the previous callback, template and registrations
        // untouched.
        if (adModel !is AdModel) {
            return
        }
        shortPlayView = view
        val currentAdId = adModel.id
        val templateData = createTemplateData(adModel)
        // isSyncLoad is set, and the tracking keys are registered only after loadTemplate returns.
        lynxView.loadTemplate(ResourceLoaderOption(url).apply {
            taskConfig = LynxPageUtils.buildTaskConfig(this.url, "ppx_lite_lynx", "ttlynx", true)
            isSyncLoad = true
            taskConfig?.setDynamic(3)
        }, templateData)
        // A null video id registers no video control listener, and any previous one is still
        // removed by bindTrackingKeys.
        bindTrackingKeys(currentAdId.toString(), adModel.videoModel?.videoId)
    }

    /**
     * 解除按钮点击和视频控制回调的注册。
     */
    override fun play() {
        adId?.let { ActionRegistry.unregister(it) }
        videoId?.let { ActionRegistry.unregister(it) }
    }

    /**
     * 以广告 id 注册按钮点击回调、以视频 id 注册视频控制回调，重新赋值前先移除旧回调。
     */
    private fun bindTrackingKeys(newAdId: String?, newVideoId: String?) {
        // Removing the old key first keeps a reused controller from leaving the previous ad's
        // listener in the registry; if the new id equals the old one, it is unregistered and
        // registered again.
        adId?.let { ActionRegistry.unregister(it) }
        adId = newAdId
        adId?.let { ActionRegistry.register(it, clickListener) }

        videoId?.let { ActionRegistry.unregister(it) }
        videoId = newVideoId
        videoId?.let { ActionRegistry.register(it, videoControlListener) }
    }

    private fun createTemplateData(adModel: AdModel): TemplateData {
        val adModelWrapper = ShortPlayAdModelWrapper().apply {
            this.adModel = adModel
        }
        // The JSON shape is {"ad_model": {...}}, taken from the wrapper's SerializedName, so the
        // template reads ad fields under ad_model.
        return TemplateData.fromString(GsonCache.inst().gson.toJson(adModelWrapper))
    }

    /**
     * Null until the template has produced the UI named immersive-video.
     */
    override fun getPlayerView(): View? = findImmersiveVideo()?.getView()

    override fun getCoverView(): View? = lynxView.findViewByName("download-btn")

    /**
     * 按名称查找承载短剧视频的沉浸式视频组件。
     */
    private fun findImmersiveVideo(): LynxImmersiveVideo? {
        return lynxView.findUIByName("immersive-video") as? LynxImmersiveVideo
    }

    /**
     * 将播放器状态映射为 Lynx 侧的 play_state 值。
     */
    override fun setProgress(state: Int) {
        // For example, state 3 sends play_state 1; -1→-1, 0→0, 4→2, 5→3, and any other state (such
        // as 1) still sends the event, but with an empty map.
        val data: MutableMap<String, Any?> =  mutableMapOf()
        when (state) {
            -1 -> {
                data["play_state"] = -1
            }

            0 -> {
                data["play_state"] = 0
            }

            3 -> {
                data["play_state"] = 1
            }

            4 -> {
                data["play_state"] = 2
            }

            5 -> {
                data["play_state"] = 3
            }
        }
        findImmersiveVideo()?.sendEvent("onPlayerStateChanged", data)
    }

    override fun onPlayProgress(
        videoPlayTime: Long,
        progress: Long,
        percent: Double
    ) {
        val data: MutableMap<String, Any?> = mutableMapOf()
        // Both values are narrowed from Long to Int, and percent is not forwarded.
        data["video_play_progress"] = videoPlayTime.toInt()
        data["progress"] = progress.toInt()
        findImmersiveVideo()?.sendEvent("onPlayProgressUpdate", data)
    }

    private fun ensureNetworkAvailable(): Boolean {
        // Uses the application context, so the check and the toast do not depend on this
        // controller's context.
        val appContext = ContextSupplier.getApplicationContext()
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            ToastManager.showSystemToast(appContext, R.string.error_network_unavailable)
            return false
        }
        return true
    }
}
