/*
 * Hosts a Lynx container that renders a live-room ad template from an AdModel and relays the
 * template's actions and load events to a holder callback. The init block builds the ViewConfig
 * and container and attaches two listeners that report load failures and progress to
 * adShortPlayView. bindData turns the model into TemplateData, loads the template, and registers
 * eventCallback in ActionRegistry under the ad id, so that template actions reach onAction. Holder
 * notifications are skipped while adShortPlayView is null, so registerHolderCallback should run
 * before events are expected. The view getters look up named UI nodes in the rendered template on
 * every access.
 */
package com.evsaria.android.m_lynx.component.livePlayer

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.android.monitorV2.standard.ContainerStandardApi
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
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
import com.evsaria.android.i_live_saas.ILivePlayerLynxWrapper
import com.evsaria.android.i_live_saas.ILiveShortPlayLynxTemplate
import com.evsaria.android.m_lynx.component.lottie.LynxDislikeView
import com.evsaria.android.m_lynx.init.LynxComponentLoader
import com.evsaria.android.m_lynx.init.LynxInitializer
import com.evsaria.android.m_lynx.page.LynxPageUtils
import com.evsaria.android.m_lynx.page.shortplay.ShortPlayAdModelWrapper
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.module.i_lynx.ILynxAdShortPlayView
import com.evsaria.android.module.i_lynx.LynxClickRecorder
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

class LynxLivePlayerTemplate(context: Context) : ILiveShortPlayLynxTemplate {
    /**
     * Stays empty until bindData runs, and becomes empty if bindData gets a null url; failure
     * handlers pass this value to LynxClickRecorder.
     */
    private var url = ""
    private var adShortPlayView:ILynxAdShortPlayView? = null
    private val lynxContainer: ViewConfig
    private var lynxView: LynxContainerView

    /**
     * onAction returns false on every path. The three click events with empty branches fall out of
     * the when and continue to the click logging and room entry below, while every other event
     * returns early.
     */
    private val eventCallback = object : ActionCallback {
        override fun onAction(
            view: View?,
            eventSrc: String?,
            event: String?,
            eventType: String?,
            eventParamsString: String?
        ): Boolean {
            try {
                when (event) {
                    "enterRoom" -> {}
                    "feedAdClickHeader" -> {}
                    "eventLog" -> {
                        // optString returns an empty string for a missing key, so an eventLog
                        // without a label logs nothing.
                        return if (eventParamsString.isNullOrEmpty()) {
                            false
                        } else {
                            JSONObject(eventParamsString).let {
                                val label = it.optString("label")
                                val tag = it.optString("tag")
                                val refer = it.optString("refer")
                                if (label.isNotEmpty()){
                                    adShortPlayView?.onEventLog(label, tag, refer)
                                }
                            }
                            false
                        }
                    }
                    "feedAdClickTextContent" -> {}

                    "feedAdClickDislike"->{
                        // Dislike only forwards to the holder and never enters the room.
                        adShortPlayView?.clickDislike(); return false
                    }
                    else -> return false
                }
                // click events are logged and then enter the live room
                if (eventParamsString.isNotNullOrEmpty()) {
                    JSONObject(eventParamsString).let {
                        // The fallback applies only when the key is absent. {"tag":"a"} logs
                        // "realtime_click", but {"label":""} logs nothing and still enters the
                        // room.
                        val label = it.optString("label", "realtime_click")
                        val tag = it.optString("tag")
                        val refer = it.optString("refer")
                        if (label.isNotEmpty()) {
                            adShortPlayView?.onEventLog(label, tag, refer)
                        }
                    }
                }

                // Reached for every click event even without params, because the logging above is
                // optional.
                notifyEnterRoom()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * Tells the template first through a global event with an empty argument array, then tells the
     * holder.
     */
    fun notifyEnterRoom() {
        lynxView.sendGlobalEvent("onHasEnterRoom", JavaOnlyArray())
        adShortPlayView?.enterRoom()
    }

    init {
        // The channel comes from ContainerStandardApi.generateIDForContainer for each new
        // instance, so each template instance gets its own container id.
        lynxContainer = ViewConfig().also { it.context = context }.apply {
            lynxViewBuilder = LynxViewBuilder()
            displayMode = 0
            channel = ContainerStandardApi.generateIDForContainer()
        }
        lynxView = LynxContainerView.create(lynxContainer, LynxComponentLoader())
        lynxView.setLynxViewObserver(object : LoadStateListener {
            override fun onLoadSuccess(successInfo: TemplateSuccessInfo) {
                super.onLoadSuccess(successInfo)
            }

            override fun onTemplateLoaded(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateLoaded(option, templateData)
            }

            override fun onTemplateRendered(option: TemplateOption, templateData: TemplateData) {
                super.onTemplateRendered(option, templateData)
            }

            override fun onLoadFailed(failInfo: TemplateFailInfo) {
                super.onLoadFailed(failInfo)
                // The failure is recorded and reported only when the feed-ad fallback switch is
                // on; otherwise the failure is only passed to super.
                if (LynxInitializer.isFeedAdFallbackEnabled()) {
                    LynxClickRecorder.recordClick(url)
                    adShortPlayView?.onLoadFailed()
                }
            }

            override fun onLoadingChanged(loading: Boolean) {
                super.onLoadingChanged(loading)
                // Called for both true and false, so the holder may get onLoadSuccess more than
                // once per load.
                adShortPlayView?.onLoadSuccess()
            }
        })

        lynxView.addLynxViewClient(object : LynxViewClient() {
            override fun onLoadSuccess() {
                super.onLoadSuccess()
            }

            override fun onDynamicComponentPerfReady(perf: HashMap<String, Any?>?) {
                super.onDynamicComponentPerfReady(perf)
                adShortPlayView?.run{
                    // onDynamicComponentLoad is deferred through AppUtils.post instead of being
                    // called inside the perf callback.
                    AppUtils.post {
                        onDynamicComponentLoad()
                    }
                }

            }

            override fun onReceivedError(error: LynxError?) {
                super.onReceivedError(error)
                error?.let{
                    Log.d("LynxFeedLiveView", "lynx error:${error.msg}")
                    // The range is inclusive: code 100 or 200 triggers the fallback, and 201 only
                    // gets logged.
                    if (LynxInitializer.isFeedAdFallbackEnabled() && error.errorCode in 100..200){
                        LynxClickRecorder.recordClick(url)
                        adShortPlayView?.onLoadFailed()
                    }
                }
            }
        })
    }

    override val templateView: View? get() {
        return lynxView
    }

    override val livePlayerLynxWrapper: ILivePlayerLynxWrapper? get() {
        // Re-queried on every read, so this is null before rendering finishes or when the node
        // named "live_player" has a different type.
        val lynxUi = lynxView.findUIByName("live_player")
        if (lynxUi is ILivePlayerLynxWrapper) {
            return lynxUi
        }
        return null
    }

    override val bgView: View? get() {
        val lynxUi = lynxView.findUIByName("live_bg")
        if (lynxUi is View) {
            return lynxUi
        }
        return null
    }

    override val dislikeView: View? get() {
        // A node with this name that is not a LynxDislikeView yields null instead of throwing.
        val dialogView = lynxView.findUIByName("dislike-view") as? LynxDislikeView
        return dialogView?.getLottieView()
    }

    override val liveCoverView: SimpleDraweeView? get() {
        val lynxUi = lynxView.findUIByName("live_cover")
        if (lynxUi is SimpleDraweeView) {
            return lynxUi
        }
        return null
    }

    /**
     * The model is wrapped in ShortPlayAdModelWrapper and serialized to JSON through the shared
     * Gson, so the template sees the wrapper's serialized field layout.
     */
    private fun toTemplateData(model: AdModel): TemplateData {
        val modelWrapper = ShortPlayAdModelWrapper().apply {
            adModel = model
        }

        return TemplateData.fromString(GsonCache.inst().gson.toJson(modelWrapper))
    }

    override fun bindData(url: String?, adModel: Any?) {
        (adModel as? AdModel)?.let {
            // Only the stored copy is made non-null; ResourceLoaderOption and buildTaskConfig
            // still receive the raw url.
            this.url = url ?: ""
            val templateData = toTemplateData(it)
            lynxView.loadTemplate(ResourceLoaderOption(url).apply {
                taskConfig = LynxPageUtils.buildTaskConfig(url, "ppx_lite_lynx", "ttlynx", true)
                // Loading is synchronous. The task config is optional, so setDynamic is applied
                // only when buildTaskConfig returns one.
                setSyncLoad(true)
                taskConfig?.let { taskConfig ->
                    taskConfig.setDynamic(3)
                }
            }, templateData)

            // An adModel that is not an AdModel skips this whole block, so the previous url,
            // template and registration stay in place.
            val id = it.id.toString()
            ActionRegistry.unregister(id) // 清理旧的

            ActionRegistry.register(id, eventCallback) // 注册新的
            ActionRegistry.register(id, eventCallback)
        }
    }

    override fun updateData(map: Map<String, Any>) {
        // The map is passed straight to the container and merges into the current template data
        // without a reload.
        lynxView.updateData(map)
    }

    /**
     * Parameters that are not a JavaOnlyArray are dropped silently and no event is sent.
     */
    override fun sendLynxEvent(name: String, params: Any) {
        (params as? JavaOnlyArray)?.let {
            lynxView.sendGlobalEvent(name, it)
        }
    }

    override fun registerHolderCallback(callback: Any?) {
        // A callback of another type, or null, replaces the current holder with null, which turns
        // off all later holder notifications.
        adShortPlayView = callback as? ILynxAdShortPlayView
    }
}
