/*
 * Presents a Lynx container view as a live feed template that reports load results and user
 * actions to a holder callback. The init block builds a single container view for the instance and
 * attaches listeners. When fallback is enabled, these listeners record a demotion for currentUrl
 * and report a load failure. bindData turns a LiveSaasFeedCell into JSON template data, loads the
 * template from the given url and registers eventObserver under the cell id. Actions raised by the
 * template, such as event logs, room entry and dislike, then reach the holder. Notifications go
 * through a nullable callback, so anything raised before registerHolderCallback is dropped. The
 * view properties look up named UI nodes in the rendered tree.
 */
package com.evsaria.android.m_lynx.component.livePlayer

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.android.monitorV2.standard.ContainerStandardApi
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.bytedance.sdk.bridge.Logger
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.bytedance.sdk.ttlynx.core.action.ActionCallback
import com.bytedance.sdk.ttlynx.core.action.ActionRegistry
import com.bytedance.sdk.ttlynx.core.container.view.LoadStateListener
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView
import com.bytedance.sdk.ttlynx.core.container.view.ViewConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import com.evsaria.android.i_live_saas.ILiveLynxTemplate
import com.evsaria.android.i_live_saas.ILivePlayerLynxWrapper
import com.evsaria.android.i_live_saas.ILiveViewHolderCallback
import com.evsaria.android.m_lynx.component.lottie.LynxDislikeView
import com.evsaria.android.m_lynx.init.LynxComponentLoader
import com.evsaria.android.m_lynx.init.LynxInitializer
import com.evsaria.android.m_lynx.page.LynxPageUtils
import com.evsaria.android.mi.feed.repo.bean.cell.LiveSaasFeedCell
import com.evsaria.android.module.i_lynx.LynxClickRecorder
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

class LynxFeedLiveView(context: Context): ILiveLynxTemplate {

    /**
     * Set only by registerHolderCallback; every notification uses a safe call, so it is a no-op
     * while this is null.
     */
    private var callback: ILiveViewHolderCallback? = null
    /**
     * Written by bindData before loading, then read by the failure handlers when they record a
     * demotion; stays empty until the first accepted bind.
     */
    private var currentUrl = ""
    /**
     * Cell id under which the action observer was last registered.
     */
    private var registeredCellId: String? = null
    private val container: ViewConfig
    private var lynxView: LynxContainerView

    init {
        container = ViewConfig().also { it.context = context }.apply {
            lynxViewBuilder = LynxViewBuilder()
            displayMode = 0
            // channel comes from ContainerStandardApi.generateIDForContainer(), called once per
            // instance.
            channel = ContainerStandardApi.generateIDForContainer()
        }
        // Created once and reused by every bindData, so a recycled holder reloads new templates
        // into this same view.
        lynxView = LynxContainerView.factory.create(container, LynxComponentLoader())
        lynxView.setLynxViewObserver(object: LoadStateListener {
            override fun onTemplateLoaded(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateLoaded(option, templateData)
            }

            override fun onTemplateRendered(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateRendered(option, templateData)
            }

            override fun onLoadSuccess(successInfo: TemplateSuccessInfo) {
                super.onLoadSuccess(successInfo)
            }

            override fun onLoadFailed(failInfo: TemplateFailInfo) {
                super.onLoadFailed(failInfo)
                // With fallback disabled, a failed load gets only the default handling and the
                // holder is not told.
                if (LynxInitializer.isFeedAdFallbackEnabled()) {
                    LynxClickRecorder.onTemplateDemoted(currentUrl)
                    callback?.onLoadFailed()
                }
            }

            // Any change of loading state, whether loading is true or false, is passed to the
            // holder as onLoadSuccess.
            override fun onLoadingChanged(loading: Boolean) {
                super.onLoadingChanged(loading)
                callback?.onLoadSuccess()
            }
        })
        lynxView.addLynxViewClient(object : LynxViewClient() {
            override fun onLoadSuccess() {
                super.onLoadSuccess()
            }

            override fun onDynamicComponentPerfReady(perf: HashMap<String, Any>?) {
                super.onDynamicComponentPerfReady(perf)
                callback?.let {
                    // Posted through AppUtils.post, so onDynamicComponents runs later rather than
                    // inside the Lynx callback.
                    AppUtils.post {
                        it.onDynamicComponents()
                    }
                }
            }

            override fun onReceivedError(error: LynxError?) {
                super.onReceivedError(error)
                error?.let {
                    Log.d("LynxFeedLiveView", "lynx error:"+it.msg)
                    // Only codes 100 through 200 inclusive demote: code 150 triggers onLoadFailed,
                    // while code 201 is only logged.
                    if (LynxInitializer.isFeedAdFallbackEnabled()
                        && it.errorCode in 100..200) {
                        LynxClickRecorder.onTemplateDemoted(currentUrl)
                        callback?.onLoadFailed()
                    }
                }
            }
        })
    }

    /**
     * Handles actions for the container id it is registered under and always returns false. A
     * malformed params string makes JSONObject throw, which is caught and printed, so that action
     * ends without any callback.
     */
    private val eventObserver = object: ActionCallback {
        override fun onAction(view: View?, containerId: String?, action: String?, extra: String?, params: String?): Boolean {
            try {
                when (action) {
                    "eventLog" -> {
                        // eventLog needs params, and an entry whose label is missing or empty is
                        // not forwarded.
                        if (params.isNullOrEmpty()) return false
                        val jsonObject = JSONObject(params)
                        val label = jsonObject.optString("label")
                        val tag = jsonObject.optString("tag")
                        val refer = jsonObject.optString("refer")
                        if (!label.isNullOrEmpty()) {
                            callback?.onEventLog(label, tag, refer)
                        }
                    }
                    "enterRoom",
                        "feedAdClickTextContent",
                        "feedAdClickHeader" -> {
                        if (params.isNotNullOrEmpty()) {
                            val jsonObject = JSONObject(params)
                            // A missing label becomes "realtime_click", while an explicit empty
                            // label is skipped. notifyEnterRoom runs even when params are empty.
                            val label = jsonObject.optString("label", "realtime_click")
                            val tag = jsonObject.optString("tag")
                            val refer = jsonObject.optString("refer")
                            if (!label.isNullOrEmpty()) {
                                callback?.onEventLog(label, tag, refer)
                            }
                        }
                        notifyEnterRoom()
                    }
                    "feedAdClickDislike" -> {
                        callback?.onClickDislike()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    fun notifyEnterRoom() {
        // The template receives onHasEnterRoom with an empty argument array before the holder is
        // told.
        lynxView.sendGlobalEvent("onHasEnterRoom", JavaOnlyArray())
        callback?.enterRoom()
    }

    override val templateView: View? get() {
        return lynxView
    }

    /**
     * Each lookup returns null when the named node is absent or is not of the expected type.
     */
    override val livePlayerLynxWrapper: ILivePlayerLynxWrapper? get() {
        return lynxView.findUIByName("live_player") as? ILivePlayerLynxWrapper
    }

    override val bgView: View? get() {
        return (lynxView.findUIByName("live_bg") as? View)
    }

    override val dislikeView: View? get() {
        // Returns the Lottie view inside the dislike component, not the component itself.
        return (lynxView.findUIByName("dislike-view") as? LynxDislikeView)?.getLottieView()
    }

    override val liveCoverView: SimpleDraweeView? get() {
        return lynxView.findUIByName("live_cover") as? SimpleDraweeView
    }

    private fun buildTemplateData(cell: LiveSaasFeedCell): TemplateData {
        // The cell is nested as adCell, so the template sees it under that wrapper field as
        // serialized by the shared Gson instance.
        val wrapper = WrapperFeedCell().apply {
            adCell = cell
        }
        val json = GsonCache.inst().gson.toJson(wrapper)
        return TemplateData.fromString(json)
    }

    override fun bindData(url: String, feedCell: Any) {
        val liveCell = feedCell as? LiveSaasFeedCell
        // Input of any other type is ignored, leaving currentUrl, the loaded template and the
        // registration unchanged.
        if (liveCell == null) return
        currentUrl = url
        val templateData = buildTemplateData(liveCell)
        lynxView.loadTemplate(ResourceLoaderOption(url).apply {
            this.taskConfig = LynxPageUtils.buildTaskConfig(url, "ppx_lite_lynx", "ttlynx", true)
            alwaysInUpdate = true
            try {
                // If setting dynamic directly throws, the same value is written by reflection on
                // TaskConfig's dynamic field; a failure there is only logged and the load goes on.
                this.taskConfig?.apply { dynamic = 3 }
            } catch (t: Throwable) {
                Logger.d("LynxFeedLiveView", "set dynamic failed")
                try {
                    val clazz = Class.forName("com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig")
                    val field = clazz.getDeclaredField("dynamic");
                    field.isAccessible = true
                    field.set(this.taskConfig, 3)
                } catch (e: Exception) {
                    Logger.d("LynxFeedLiveView", "reflect dynamic failed")
                }
            }
        }, templateData)
        // The cell id string is the container id under which this view's action observer is
        // registered. An earlier registration under it, or under the previously bound cell id, is
        // dropped first.
        liveCell.cellId.toString().apply {
            // For example, binding cell 7 after cell 5 unregisters "5", then clears and registers
            // "7".
            registeredCellId?.takeIf { it != this }?.let { ActionRegistry.unregister(it) }
            registeredCellId = this
            ActionRegistry.unregister(this)
            this?.let {
                ActionRegistry.register(it, eventObserver)
            }
        }
        ActionRegistry.register(liveCell.cellId.toString(), eventObserver)
    }

    override fun updateData(map: Map<String, Any?>) {
        // The map is converted with TemplateData.fromMap and applied to the already loaded
        // template.
        lynxView.updateData(TemplateData.fromMap(map))
    }

    override fun sendLynxEvent(name: String, params: Any) {
        (params as? JavaOnlyArray)?.apply {
            lynxView.sendGlobalEvent(name, this)
        }
    }

    override fun registerHolderCallback(callback: ILiveViewHolderCallback?) {
        // Replaces any earlier callback; passing null silences all later notifications.
        this.callback = callback
    }
}
