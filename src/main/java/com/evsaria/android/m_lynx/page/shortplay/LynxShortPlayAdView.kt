/*
 * Hosts a Lynx template that renders a short-play ad, and relays the template's actions and load
 * events to the host's ILynxAdShortPlayView callback. The constructor builds the container view
 * and attaches the load and view listeners. bindView then stores the callback, loads the template
 * from the given URL with the ad serialized as template data, and registers action callbacks keyed
 * by the ad id and the video id. Template actions reach two listeners through ActionRegistry: one
 * for download, click and logging actions, and one for play, replay, pause and release. Player
 * state and progress go the other way, as events sent to the template's immersive-video element.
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

class LynxShortPlayAdView(private val ctx: Context, private val url: String) : LynxShortPlayView {
    /**
     * Set only by bindView. Every use is null-safe, so events that arrive before an AdModel is
     * bound are dropped.
     */
    private var adCallback: ILynxAdShortPlayView? = null
    private val lynxView: LynxContainerView
    private val container: ViewConfig
    /**
     * Handles the ad's click-related actions and is registered under the ad id. The extra argument
     * is JSON with optional refer, tag and type keys, and optString turns a missing key into an
     * empty string.
     */
    private val clickListener = object : ActionCallback {
        override fun onAction(
            view: View?,
            source: String?,
            action: String?,
            data: String?,
            extra: String?,
        ): Boolean {
            try {
                var refer = ""
                var tag=""
                var type=""
                if (extra != null && extra.isNotNullOrEmpty()) {
                    // If extra is not valid JSON, this throws, and the empty catch ends the call
                    // without dispatching any action.
                    val json = JSONObject(extra)
                    refer = json.optString("refer")
                    tag = json.optString("tag")
                    type = json.optString("type")
                }
                // A download without a refer is reported as "button", so extra {"type":"app"}
                // calls download("button", "app", ...). The enterRoom and feed-ad click actions
                // log first, with default label "realtime_click", and then enter the room. Unknown
                // actions are ignored.
                when (action) {
                    "download" -> adCallback?.download(
                        refer.ifBlank { "button" },
                        type,
                        LynxDownloadLogParams(true, tag, refer.ifBlank { "button" })
                    )

                    "enterRoom","feedAdClickTextContent","feedAdClickHeader" -> logEventWithLabel(extra, "realtime_click").also { adCallback?.enterRoom() }
                    "eventLog" -> logEventWithLabel(extra, "")
                    "click" -> adCallback?.click(tag, refer)
                }
            } catch (e: Exception) {}
            // Returns false for every action, while the player listener always returns true.
            return false
        }
    }

    /**
     * Handles video control actions and is registered under the video id. play and replay first
     * check connectivity, showing a toast and skipping the callback when offline. pause and
     * release are forwarded without a check.
     */
    private val playStateListener = object : ActionCallback {
        override fun onAction(
            view: View?,
            source: String?,
            action: String?,
            data: String?,
            extra: String?,
        ): Boolean {
            when (action) {
                "play" -> if (checkNetworkAvailable()) {
                    adCallback?.startVideo()
                }

                "replay" -> if (checkNetworkAvailable()) {
                    adCallback?.replayVideo()
                }

                "pause" -> adCallback?.pauseVideo()
                "release" -> adCallback?.releaseVideo()
            }
            return true
        }
    }

    /**
     * Keys currently registered with ActionRegistry, kept so they can be unregistered later. The
     * player key is null when the ad has no video id, and then no player listener is registered.
     */
    private var clickTrackKey: String? = null
    private var playerTrackKey: String? = null

    init {
        container = ViewConfig().apply {
            context = this@LynxShortPlayAdView.ctx
            lynxViewBuilder = (LynxViewBuilder().apply {
                registerModule(
                    "bridge",
                    LynxDelegateBridgeModule::class.java
                )
                setDynamicComponentFetcher(LynxComponentLoader())
            })
            displayMode = 0
            // Gives each container its own monitoring ID.
            channel = ContainerStandardApi.generateIDForContainer()
        }
        lynxView = LynxContainerView.factory.create(container, LynxComponentLoader())
        lynxView.setLynxViewObserver(object : LoadStateListener {
            override fun onLoadSuccess(successInfo: TemplateSuccessInfo) {
                super.onLoadSuccess(successInfo)
            }

            override fun onTemplateLoaded(
                option: TemplateOption,
                templateData: TemplateData,
            ) {
                super.onTemplateLoaded(option, templateData)
            }

            // Reports onLoadSuccess on every loading change, whether loading turns on or off.
            override fun onLoadingChanged(loading: Boolean) {
                super.onLoadingChanged(loading)
                adCallback?.onLoadSuccess()
            }

            override fun onTemplateRendered(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateRendered(option, templateData)
            }

            override fun onLoadFailed(failInfo: TemplateFailInfo) {
                super.onLoadFailed(failInfo)
                // The URL is recorded and the host is told to fall back only when fallback is
                // enabled. Otherwise the failure goes only to super.
                if (LynxInitializer.isFeedAdFallbackEnabled()) {
                    LynxClickRecorder.recordClick(url)
                    adCallback?.onLoadFailed()
                }
            }

        })
        lynxView.addLynxViewClient(object : LynxViewClient() {
            override fun onFirstScreen() {
                super.onFirstScreen()
                // Captures the callback at event time and posts it, so a later rebind does not
                // redirect this call. onDynamicComponentPerfReady triggers the same callback, so
                // the host may receive it twice.
                adCallback?.let { callback ->
                    AppUtils.post {
                        callback.onDynamicComponentLoad()
                    }
                }
            }

            override fun onReceivedError(error: LynxError?) {
                super.onReceivedError(error)
                error?.let {
                    Log.d("LynxFeedLiveView", "lynx error:" + it.msg)
                    if (LynxInitializer.isFeedAdFallbackEnabled()) {
                        // Only codes 100 through 200, inclusive, trigger fallback: 150 does, 201
                        // does not. Other errors are only logged.
                        if (it.errorCode in 100..200) {
                            LynxClickRecorder.recordClick(url)
                            adCallback?.onLoadFailed()
                        }
                    }
                }
            }

            override fun onDynamicComponentPerfReady(perfMap: HashMap<String?, Any?>) {
                super.onDynamicComponentPerfReady(perfMap)
                adCallback?.let { callback ->
                    AppUtils.post {
                        callback.onDynamicComponentLoad()
                    }
                }
            }

        })
    }

    override fun getView(): View = lynxView

    override fun bindView(adModel: Any, callback: ILynxAdShortPlayView) {
        // Any other model type returns without storing the callback or loading anything.
        if (adModel !is AdModel) return
        this.adCallback = callback
        val id = adModel.id
        val templateData = buildTemplateData(adModel)
        // Loads synchronously, with a task config built from the URL. dynamic is set on that
        // config after setTaskConfig has installed it.
        lynxView.loadTemplate(
            ResourceLoaderOption(url).apply {
                setTaskConfig(
                    LynxPageUtils.buildTaskConfig(
                        getUrl(),
                        "ppx_lite_lynx",
                        "ttlynx",
                        true
                    )
                )
                setSyncLoad(true)
                getTaskConfig()?.apply {
                    dynamic = 3
                }
            },
            templateData
        )

        // A null video id leaves player actions unregistered.
        registerTracks("$id", adModel.videoModel?.videoId)
    }

    // Drops the action callbacks registered for the bound ad.
    override fun play() {
        // The keys stay stored, so the next registerTracks unregisters them again before it
        // replaces them.
        clickTrackKey?.apply { ActionRegistry.unregister(this) }
        playerTrackKey?.apply { ActionRegistry.unregister(this) }
    }

    // Replaces the callbacks for the ad's click actions and its video's player actions.
    private fun registerTracks(clickKey: String, playerKey: String?) {
        clickTrackKey?.apply { ActionRegistry.unregister(this) }
        clickTrackKey = clickKey
        clickTrackKey?.apply { ActionRegistry.register(this, clickListener) }
        playerTrackKey?.apply { ActionRegistry.unregister(this) }
        playerTrackKey = playerKey
        playerTrackKey?.apply { ActionRegistry.register(this, playStateListener) }
    }


    /**
     * Takes the label from extra, falling back to defaultLabel when the key is missing. A blank
     * result logs nothing: eventLog without a label logs nothing, while enterRoom without a label
     * logs "realtime_click".
     */
    private fun logEventWithLabel(extra: String?, defaultLabel: String) {
        if (extra.isNullOrEmpty()) {
            return
        }
        // Invalid JSON throws here. When called from clickListener, the throw is caught there.
        val extraJson = JSONObject(extra)
        val onClickEventLabel = extraJson.optString("label", defaultLabel)
        if (onClickEventLabel.isBlank()) {
            return
        }
        val tag = extraJson.optString("tag")
        val refer = extraJson.optString("refer")
        adCallback?.onEventLog(onClickEventLabel, tag, refer)
    }

    private fun buildTemplateData(item: AdModel): TemplateData {
        // Wraps the ad and serializes it with the shared Gson, so the template sees the ad under
        // the wrapper's field.
        val wrapper = ShortPlayAdModelWrapper()
        wrapper.adModel = item
        return TemplateData.fromString(
            GsonCache.inst().gson.toJson(wrapper)
        )
    }

    private fun checkNetworkAvailable(): Boolean {
        // Uses the application context for both the connectivity check and the toast.
        val appContext = ContextSupplier.getApplicationContext()
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            ToastManager.showSystemToast(appContext, R.string.error_network_unavailable)
            return false
        }
        return true
    }


    private fun findImmersiveVideo(): LynxImmersiveVideo? {
        // Returns null if no element has that name or it is not a LynxImmersiveVideo. In that case
        // player view lookups, state events and progress events are all skipped.
        val element = lynxView.findUIByName("immersive-video")
        return element as? LynxImmersiveVideo
    }

    override fun getPlayerView(): View? {
        val video = findImmersiveVideo()
        return video?.let { it.view }
    }

    override fun getCoverView(): View? {
        // Null until the template has rendered an element with this name.
        return lynxView.findViewByName("download-btn")
    }

    // Maps the player's state to the play_state value sent to the template.
    override fun setProgress(state: Int) {
        val params: MutableMap<String, Any> = mutableMapOf()
        // For example, state 3 sends play_state 1. Unlisted states such as 1 or 2 leave the map
        // empty, and the event is still sent.
        when (state) {
            -1 -> params["play_state"] = -1
            0 -> params["play_state"] = 0
            3 -> params["play_state"] = 1
            4 -> params["play_state"] = 2
            5 -> params["play_state"] = 3
        }
        findImmersiveVideo()?.sendEvent("onPlayerStateChanged", params)
    }

    override fun onPlayProgress(playProgress: Long, bufferProgress: Long, duration: Double) {
        val params: MutableMap<String, Any> = mutableMapOf()
        // toInt keeps only the low 32 bits of each Long, so values beyond Int range wrap.
        params["video_play_progress"] = playProgress.toInt()
        params["progress"] = bufferProgress.toInt()
        findImmersiveVideo()?.sendEvent("onPlayProgressUpdate", params)
    }
}
