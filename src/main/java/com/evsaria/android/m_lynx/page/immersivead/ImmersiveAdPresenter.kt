/*
 * Hosts a Lynx container that renders an immersive ad template for a feed cell and relays events
 * in both directions. A bind call stores the LynxAdActionCallback, loads the template from url,
 * and registers two action callbacks in ActionRegistry under the cell id and the video id.
 * Template actions then reach clickCallback or tagCallback, and load and view-client events also
 * forward to the stored callback. Host-side player, progress and download updates go back to the
 * template as events on the "immersive-video" component. Until a bind with a valid AdFeedCell
 * runs, callback is null and every forwarded call does nothing.
 */
package com.evsaria.android.m_lynx.page.immersivead

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.android.monitorV2.standard.ContainerStandardApi
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.bytedance.sdk.ttlynx.core.container.view.LoadStateListener
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView
import com.bytedance.sdk.ttlynx.core.container.view.ViewConfig
import com.bytedance.sdk.ttlynx.core.action.ActionCallback
import com.bytedance.sdk.ttlynx.core.action.ActionRegistry
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import com.evsaria.android.m_lynx.R
import com.evsaria.android.m_lynx.component.immersivevideo.LynxImmersiveVideo
import com.evsaria.android.m_lynx.init.LynxComponentLoader
import com.evsaria.android.m_lynx.init.LynxInitializer
import com.evsaria.android.m_lynx.page.LynxPageUtils
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.module.i_lynx.LynxAdActionCallback
import com.evsaria.android.module.i_lynx.LynxClickRecorder
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.module.i_lynx.LynxImmersiveView
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

class ImmersiveAdPresenter(private val context: Context, private val url: String) : LynxImmersiveView {

    private val viewConfig: ViewConfig
    private val containerView: LynxContainerView
    private val clickCallback: ActionCallback
    private val tagCallback: ActionCallback
    private var callback: LynxAdActionCallback? = null
    private var cellId: String? = null
    private var videoId: String? = null

    init {
        viewConfig = ViewConfig().apply {
            this.context = this@ImmersiveAdPresenter.context
            lynxViewBuilder = LynxViewBuilder()
            displayMode = 0
            // Each presenter gets its own container id from the monitoring API as its channel.
            channel = ContainerStandardApi.generateIDForContainer()
        }
        // Created once here and never replaced; getView hands out this same instance on every
        // call.
        containerView = LynxContainerView.create(viewConfig, LynxComponentLoader())
        // Registered under the cell id. It parses "refer", "tag" and "type" from valueJson and
        // routes by eventName.
        clickCallback = object : ActionCallback {
            override fun onAction(
                view: View?,
                cellId: String?,
                eventName: String?,
                handlerName: String?,
                valueJson: String?
            ): Boolean {
                // Example: event "download" with valueJson {"tag":"a"} leaves refer blank, so it
                // becomes "button" and the call is onOpenUrlWithLog("button", "",
                // LynxDownloadLogParams(true, "a", "button")).
                var newLabel = ""
                try {
                    var pageType: String
                    var pageLabel: String
                    // The explicit null check gives the smart cast needed to pass valueJson to
                    // JSONObject.
                    if (valueJson != null && valueJson.isNotNullOrEmpty()) {
                        val jsonObject = JSONObject(valueJson)
                        newLabel = jsonObject.optString("refer")
                        pageLabel = jsonObject.optString("tag")
                        pageType = jsonObject.optString("type")
                    } else {
                        pageType = ""
                        pageLabel = ""
                    }
                    // Unknown event names fall through silently. For "eventLog" the empty default
                    // means a log is sent only when the JSON carries a non-blank "label".
                    when (eventName) {
                        "eventLog" -> {
                            sendClickLog(valueJson, "")
                        }
                        "download" -> {
                            if (newLabel.isBlank()) {
                                newLabel = "button"
                            }
                            callback?.onOpenUrlWithLog(
                                newLabel,
                                pageType,
                                LynxDownloadLogParams(true, pageLabel, newLabel)
                            )
                        }
                        "feedAdClickHeader" -> {
                            // These three events behave the same way: log with "realtime_click" as
                            // the fallback label, then dismiss.
                            sendClickLog(valueJson, "realtime_click")
                            callback?.onDismiss()
                        }
                        "feedAdClickTextContent" -> {
                            sendClickLog(valueJson, "realtime_click")
                            callback?.onDismiss()
                        }
                        "enterRoom" -> {
                            sendClickLog(valueJson, "realtime_click")
                            callback?.onDismiss()
                        }
                        "click" -> {
                            callback?.onOpenUrl(pageLabel, newLabel)
                        }
                    }
                } catch (t: Exception) {
                }
                return false
            }
        }
        // Registered under the video id. "play" and "replay" forward only when the network is up;
        // otherwise checkNetwork shows a toast instead.
        tagCallback = object : ActionCallback {
            override fun onAction(
                view: View?,
                cellId: String?,
                eventName: String?,
                handlerName: String?,
                valueJson: String?
            ): Boolean {
                // A null eventName is ignored. This callback returns true for every event, while
                // clickCallback always returns false.
                if (eventName != null) {
                    when (eventName) {
                        "play" -> {
                            if (checkNetwork()) {
                                callback?.onDownloadResume()
                            }
                        }
                        "pause" -> {
                            callback?.onDownloadFinish()
                        }
                        "release" -> {
                            callback?.onError()
                        }
                        "replay" -> {
                            if (checkNetwork()) {
                                callback?.onStart()
                            }
                        }
                    }
                }
                return true
            }
        }
        containerView.setLynxViewObserver(object : LoadStateListener {
            override fun onTemplateRendered(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateRendered(option, templateData)
            }

            override fun onTemplateLoaded(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateLoaded(option, templateData)
            }

            override fun onLoadSuccess(successInfo: TemplateSuccessInfo) {
                super.onLoadSuccess(successInfo)
            }

            override fun onLoadFailed(failInfo: TemplateFailInfo) {
                super.onLoadFailed(failInfo)
                // With fallback enabled, a failed load records a click for url and reports
                // onDownloadPause to the bound callback.
                if (LynxInitializer.isFeedAdFallbackEnabled()) {
                    LynxClickRecorder.recordClick(url)
                    callback?.onDownloadPause()
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                super.onLoadingChanged(isLoading)
                // Fires on every loading change, whether isLoading is true or false.
                callback?.onDownloadStart()
            }
        })
        containerView.addLynxViewClient(object : LynxViewClient() {
            override fun onReceivedError(error: LynxError?) {
                super.onReceivedError(error)
                if (error != null) {
                    Log.d("LynxFeedLiveView", "lynx error:" + error.getMsg())
                    // Only error codes 100 through 200 inclusive take the same fallback path as a
                    // failed load. Other errors are only logged.
                    if (LynxInitializer.isFeedAdFallbackEnabled() && error.getErrorCode() >= 100 && error.getErrorCode() < 201) {
                        LynxClickRecorder.recordClick(url)
                        callback?.onDownloadPause()
                    }
                }
            }

            override fun onFirstScreen() {
                super.onFirstScreen()
                // The callback is copied first, so the posted lambda uses the callback bound when
                // the event arrived, even if a later bind replaces it.
                val adCallback = callback
                if (adCallback != null) {
                    // onCancel is deferred through AppUtils.post. Both first-screen and perf-ready
                    // events post it, so it can run twice per load.
                    AppUtils.post {
                        adCallback.onCancel()
                    }
                }
            }

            override fun onDynamicComponentPerfReady(perf: HashMap<String, Any>?) {
                super.onDynamicComponentPerfReady(perf)
                val adCallback = callback
                if (adCallback != null) {
                    AppUtils.post {
                        adCallback.onCancel()
                    }
                }
            }
        })
    }

    private fun checkNetwork(): Boolean {
        // Uses the application context, not the presenter's context, for both the check and the
        // toast.
        val context = ContextSupplier.getApplicationContext()
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_network_unavailable)
            return false
        }
        return true
    }

    private fun sendClickLog(jsonStr: String?, defReplaceAppName: String?) {
        // Null or empty input returns silently. Invalid JSON throws to the caller, where
        // clickCallback swallows it.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return
        }
        val jsonObject = JSONObject(jsonStr)
        // Example: {"tag":"t","refer":"r"} with default "realtime_click" gives
        // onOpenAppWithParams("realtime_click", "t", "r"). With an empty default nothing is sent.
        val replaceAppName = jsonObject.optString("label", defReplaceAppName)
        if (replaceAppName.isBlank()) {
            return
        }
        val tag = jsonObject.optString("tag")
        val refer = jsonObject.optString("refer")
        callback?.onOpenAppWithParams(replaceAppName, tag, refer)
    }

    override fun getView(): View {
        return containerView
    }

    override fun bindListener(feedCell: Any?, callback: LynxAdActionCallback) {
        // Input that is not an AdFeedCell with a non-null adModel leaves callback, template and
        // registrations all unchanged.
        if (feedCell is AdFeedCell && feedCell.adInfo != null && feedCell.adInfo!!.adModel != null) {
            this.callback = callback
            val newId = feedCell.cellId
            // Template data is built by Gson-serializing the cell under the "ad_cell" key.
            val data = toTemplateData(feedCell)
            val lynxOption = ResourceLoaderOption(url)
            lynxOption.setTaskConfig(
                LynxPageUtils.buildTaskConfig(
                    lynxOption.getTemplateUrl(),
                    "ppx_lite_lynx",
                    "ttlynx",
                    true
                )
            )
            lynxOption.isPreload = true
            val taskConfig = lynxOption.getTaskConfig()
            // The task config may be null, in which case the dynamic setting is skipped and
            // loading still proceeds.
            taskConfig?.setDynamic(3)
            containerView.loadTemplate(lynxOption, data)
            // Registration happens after loadTemplate is called. Actions then go to the callbacks
            // under the new ids, and the previous cell's ids are dropped.
            updateSubscriptions(newId.toString(), feedCell.adInfo?.adModel?.videoModel?.videoId)
        }
    }

    override fun bindTemplate(feedCell: Any, templateData: TemplateData, callback: LynxAdActionCallback) {
        // Same flow as bindListener, except it loads the caller's templateData instead of
        // serializing the cell.
        if (feedCell is AdFeedCell && feedCell.adInfo != null && feedCell.adInfo!!.adModel != null) {
            this.callback = callback
            val newId = feedCell.cellId
            val lynxOption = ResourceLoaderOption(this.url)
            lynxOption.setTaskConfig(
                LynxPageUtils.buildTaskConfig(
                    lynxOption.getTemplateUrl(),
                    "ppx_lite_lynx",
                    "ttlynx",
                    true
                )
            )
            lynxOption.isPreload = true
            val taskConfig = lynxOption.getTaskConfig()
            taskConfig?.setDynamic(3)
            containerView.loadTemplate(lynxOption, templateData)
            updateSubscriptions(newId.toString(), feedCell.adInfo?.adModel?.videoModel?.videoId)
        }
    }

    // Moves the action callbacks from the previous cell and video ids to the new ones.
    private fun updateSubscriptions(newCellId: String?, newVideoId: String?) {
        // Each old id is unregistered before its new id is registered, so at most one cell id and
        // one video id stay registered. A null new id leaves that slot empty.
        val oldCellId = cellId
        if (oldCellId != null) {
            ActionRegistry.unregister(oldCellId)
        }
        cellId = newCellId
        val currentCellId = cellId
        if (currentCellId != null) {
            ActionRegistry.register(currentCellId, clickCallback)
        }
        val oldVideoId = videoId
        if (oldVideoId != null) {
            ActionRegistry.unregister(oldVideoId)
        }
        videoId = newVideoId
        val currentVideoId = videoId
        if (currentVideoId != null) {
            ActionRegistry.register(currentVideoId, tagCallback)
        }
    }

    fun toTemplateData(feedCell: AdFeedCell): TemplateData {
        val wrapper = WrapperImmersiveFeedCell()
        wrapper.feedCell = feedCell

        // The template sees the cell's fields nested under "ad_cell", as WrapperImmersiveFeedCell
        // declares.
        return TemplateData.fromString(GsonCache.inst().gson.toJson(wrapper))
    }

    override fun getContainerView(): View? {

        // Returns null while the template has not produced the video component, or when it renders
        // something else under that name.
        val video = findVideo()

        if (video != null) {
            return video.getView()
        }

        return null
    }

    private fun findVideo(): LynxImmersiveVideo? {

        // Looked up on every call, so events always reach the component of the currently loaded
        // template.
        val comp = containerView.findUIByName("immersive-video")

        if (comp is LynxImmersiveVideo) {

            return comp
        }

        return null
    }

    // Maps the player state to the play_state value the template expects.
    override fun setPosition(index: Int) {

        val data = mutableMapOf<String, Any>()

        // Example: index 4 sends play_state 2. Indexes outside -1, 0, 3, 4 and 5 still send the
        // event, but with an empty map.
        when (index) {
            -1 -> data["play_state"] = -1
            0 -> data["play_state"] = 0
            3 -> data["play_state"] = 1
            4 -> data["play_state"] = 2
            5 -> data["play_state"] = 3
        }

        findVideo()?.sendEvent("onPlayerStateChanged", data)
    }


    override fun onProgress(progress: Long, wakeFreqFactor: Double) {

        val data = mutableMapOf<String, Any>()

        // Progress is narrowed from Long with toInt, so values beyond the Int range wrap.
        data["video_play_progress"] = progress.toInt()

        findVideo()?.sendEvent("onPlayProgressUpdate", data)
    }

    override fun setIndex(index: Int) {
        val data = mutableMapOf<String, Any>()

        // The index is forwarded unchanged as download_state.
        data["download_state"] = index

        findVideo()?.sendEvent("onDownloadStateChanged", data)
    }

    override fun setOffset(offset: Int) {
        val data = mutableMapOf<String, Any>()

        data["download_progress"] = offset

        findVideo()?.sendEvent("onDownloadProgressUpdate", data)
    }

    override fun onEnter() {
        // Announces this cell as shown to the template, mirroring onExit.
        sendShowEvent(true)
    }

    override fun onExit() {
        sendShowEvent(false)
    }

    override fun updateTemplateData(map: Map<String, Any?>) {
        // Passes the map to the container's updateData.
        containerView.updateData(TemplateData.fromMap(map))
    }

    private fun sendShowEvent(isShow: Boolean) {
        val id = cellId
        // No event is sent before a bind has set a non-empty cell id.
        if (id == null || id.isEmpty()) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("cell_id", cellId)
        val all = JavaOnlyArray()
        // The payload is a one-element array holding a JSON string such as {"cell_id":"123"}.
        all.pushString(jsonObject.toString())
        containerView.sendGlobalEvent(
            if (isShow) "cell_show" else "cell_dismiss",
            all
        )
    }
}
