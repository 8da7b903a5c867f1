/*
 * Hosts a Lynx ad template inside a container view and relays its load results, errors and bridge
 * actions to one bound LynxAdEventListener. The init block builds the view config, creates the
 * view and attaches load, client and attach-state listeners. sendEventWithData then loads a
 * template from a URL and registers the bridge handler under the render id it is given. That id is
 * kept in renderId and shared with the attach listener, which unregisters the handler on detach
 * and registers it again on attach. bindCallback should run before loading, since every relay
 * drops its event while callback is null, and most getters look up named UI nodes in the rendered
 * template.
 */
package com.evsaria.android.m_lynx.page.lynxad

import android.util.Log
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.android.monitorV2.standard.ContainerStandardApi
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
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import com.evsaria.android.m_lynx.component.lottie.LynxDislikeView
import com.evsaria.android.m_lynx.component.richtext.LynxSupRichText
import com.evsaria.android.m_lynx.init.LynxComponentLoader
import com.evsaria.android.m_lynx.init.LynxInitializer
import com.evsaria.android.m_lynx.page.LynxPageUtils
import com.evsaria.android.module.i_lynx.LynxAdEventListener
import com.evsaria.android.module.i_lynx.LynxAdViewHolder
import com.evsaria.android.module.i_lynx.LynxClickRecorder
import com.evsaria.android.module.i_lynx.LynxDownloadLogParams
import com.evsaria.android.module.i_lynx.LynxTemplateView
import com.evsaria.android.module.i_lynx.LynxVideoController2
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import org.json.JSONObject

class LynxAdContainer(context: DockerContext, private val dependencyCenter: DependencyContainer) :
    LynxTemplateView {
    private val logTag = this::class.java.simpleName
    /**
     * URL of the latest sendEventWithData call; the fallback paths record it as a click when
     * loading fails.
     */
    private var currentUrl: String? = null
    private val container: ViewConfig
    private var lynxView: LynxContainerView
    var callback: LynxAdEventListener? = null
        private set
    /**
     * String form of the id last passed to sendEventWithData; it stays null until the first load,
     * so the attach listener does nothing before then.
     */
    private var renderId: String? = null

    init {
        val viewConfig = ViewConfig()
        viewConfig.context = context
        viewConfig.lynxViewBuilder = LynxViewBuilder()
        viewConfig.displayMode = 0
        // Each container gets its own channel id from the monitoring API.
        viewConfig.channel = ContainerStandardApi.generateIDForContainer()
        container = viewConfig
        // The created view is the one getRootView returns and every lookup below searches.
        lynxView = LynxContainerView.factory.create(container, LynxComponentLoader())
        lynxView.setLynxViewObserver(object : LoadStateListener {
            override fun onLoadSuccess(successInfo: TemplateSuccessInfo) {
                super.onLoadSuccess(successInfo)
            }

            override fun onTemplateLoaded(
                option: TemplateOption,
                templateData: TemplateData
            ) {
                super.onTemplateLoaded(option, templateData)
            }

            override fun onTemplateRendered(
                option: TemplateOption,
                templateData: TemplateData
            ) {
                super.onTemplateRendered(option, templateData)
            }

            override fun onLoadFailed(failInfo: TemplateFailInfo) {
                super.onLoadFailed(failInfo)
                // A failed load records the current URL as a click and reports onAdShow only when
                // feed-ad fallback is enabled; otherwise nothing is relayed.
                if (LynxInitializer.isFeedAdFallbackEnabled()) {
                    LynxClickRecorder.instance.recordClick(currentUrl)
                    callback?.onAdShow()
                }

            }

            override fun onLoadingChanged(isLoading: Boolean) {
                super.onLoadingChanged(isLoading)
                // Fires on every change of the loading flag, whether true or false, without
                // checking its value.
                callback?.onAdComplete()
            }
        })

        lynxView.addLynxViewClient(object : LynxViewClient() {
            override fun onDynamicComponentPerfReady(perf: HashMap<String, Any>?) {
                super.onDynamicComponentPerfReady(perf)
                // Dynamic-component perf data is passed through; a null one as an empty map.
                callback?.onAdParams(perf ?: HashMap())
            }

            override fun onReceivedError(error: LynxError?) {
                super.onReceivedError(error)
                error?.let { error ->
                    Log.d(
                        logTag,
                        "lynx error:${error.msg}"
                    )
                    // Same fallback as onLoadFailed, limited to error codes 100 through 200
                    // inclusive: code 150 triggers it, while 99 and 201 do not. A null error is
                    // ignored entirely.
                    if (LynxInitializer.isFeedAdFallbackEnabled() && error.errorCode >= 100 && error.errorCode < 201) {
                        LynxClickRecorder.instance.recordClick(currentUrl)
                        callback?.onAdShow()
                    }
                }
            }
        })

        lynxView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Unregistering first keeps a reattach from registering the handler twice under
                // the same id. bridgeListener is declared below the init block but is read only
                // when this callback fires.
                renderId?.let {
                    ActionRegistry.unregister(it)
                    ActionRegistry.register(it, bridgeListener)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // The handler is removed so actions for this render id are dropped while detached;
                // renderId stays set, so reattaching restores it.
                renderId?.let { ActionRegistry.unregister(it) }
            }
        })
    }

    override fun sendEventWithData(url: String, data: TemplateData, id: Long) {
        // Stored before loading so that failure callbacks from this load record this URL.
        currentUrl = url
        lynxView.apply {
            val resourceLoaderOption = ResourceLoaderOption(url)
            resourceLoaderOption.setTaskConfig(
                LynxPageUtils.buildTaskConfig(
                    url,
                    "ppx_lite_lynx",
                    "ttlynx",
                    false
                )
            )
            resourceLoaderOption.setEnabled(true)

            try {
                // The dynamic value is set through the task config setter; if that throws, the
                // field is written by reflection instead, and if that fails too, the option is
                // used as built.
                resourceLoaderOption.getTaskConfig()?.setDynamic(3)
            } catch (throwable: Throwable) {
                Logger.d(logTag, "set dynamic failed")
                // Fall back to writing the field directly when the setter is unavailable
                try {
                    val tc = Class.forName("com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig")
                    val dynamicField = tc.getDeclaredField("dynamic")
                    dynamicField.setAccessible(true)
                    dynamicField.set(resourceLoaderOption.getTaskConfig(), 3)
                } catch (e: Exception) {
                    Logger.d(logTag, "reflect dynamic failed")
                }
            }

            loadTemplate(resourceLoaderOption, data)
            // Move the bridge listener from the previous render id to the new one
            renderId?.let { ActionRegistry.unregister(it) }
            // For example, ids 7 then 9 leave only "9" registered to this container.
            renderId = id.toString()
            renderId?.let { ActionRegistry.register(it, bridgeListener) }
        }
    }

    override fun getRootView(): View = lynxView

    /**
     * Replaces any earlier listener; events arriving before the first call are dropped.
     */
    override fun bindCallback(callback: LynxAdEventListener) {
        this.callback = callback
    }

    override fun getTitleView(): TextView? {
        return try {
            // Finds the node named textContent and returns the text view of its first
            // LynxSupRichText child. A missing node gives null, and a node without such a child
            // makes first() throw, which the catch also turns into null.
            val ui = lynxView.findUIByName("textContent")
            ui?.children?.filterIsInstance<LynxSupRichText>()?.first()?.getTextView()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null when the node named ad-action-button is missing or is not a LynxAdViewHolder; the video
     * and dislike lookups below follow the same pattern.
     */
    override fun getAdViewHolder(): LynxAdViewHolder? =
        lynxView.findUIByName("ad-action-button") as? LynxAdViewHolder

    override fun getVideoController(): LynxVideoController2? =
        lynxView.findUIByName("sup-video") as? LynxVideoController2

    override fun getAnimationView(): LottieAnimationView? =
        lynxView.findUIByName("dislike-view")?.let {
            (it as? LynxDislikeView)?.getLottieView()
        }

    override fun updateData(map: Map<String, Any?>) {
        lynxView.updateData(TemplateData.fromMap(map))
    }

    override fun sendEvent(key: String, array: JavaOnlyArray) {
        lynxView.sendGlobalEvent(key, array)
    }

    /**
     * Registered per render id with ActionRegistry; it parses params as JSON and maps each known
     * event name to one listener call.
     */
    private val bridgeListener = object : ActionCallback {
        override fun onAction(
            lynxView: View?,
            renderId: String?,
            eventName: String?,
            callbackId: String?,
            params: String?
        ): Boolean {
            try {
                // Null params become an empty string, which JSONObject rejects, so the catch below
                // swallows the error and the method returns false with no callback.
                val jsonObject = JSONObject(params ?: "")
                // Missing keys read as empty strings and false, so a payload like {"tag":"a"}
                // yields refer, type and label all empty.
                val tag = jsonObject?.optString("tag") ?: ""
                val refer = jsonObject?.optString("refer") ?: ""
                val buttonType = jsonObject?.optString("type") ?: ""
                val forceDownloadTagRefer =
                    jsonObject?.optBoolean("force_download_tag_refer") ?: false
                val customLabel = jsonObject?.optString("label") ?: ""

                when (eventName) {
                    BRIDGE_AD_CLICK -> {
                        callback?.onAdClick(tag)
                    }
                    BRIDGE_AD_PROGRESS -> {
                        val refer = jsonObject?.optString("refer") ?: ""
                        val area = jsonObject?.optString("area") ?: ""
                        // barType and style default to -1 when absent or not numeric.
                        val barType = jsonObject?.optInt("barType", -1) ?: -1
                        val style = jsonObject?.optInt("style", -1) ?: -1
                        callback?.onAdProgress(area, buttonType, refer, barType, style)
                    }
                    BRIDGE_AD_CLICK_TEXT -> {
                        callback?.onAdPause()
                    }
                    BRIDGE_AD_CLICK_DISLIKE -> {
                        callback?.onAdResume()
                    }
                    BRIDGE_EVENT_LOG -> {
                        // A blank label, including a missing one, is not logged and ends the
                        // handling early.
                        if (customLabel.isBlank()) {
                            return false
                        }
                        callback?.onAdEventLog(customLabel, tag, refer)
                    }
                    BRIDGE_LANDING_PAGE -> {
                        // Only refer "image" is relayed as onAdEvent; any other refer, including
                        // an empty one, is ignored.
                        when (refer) {
                            REFER_IMAGE -> callback?.onAdEvent(tag, refer)
                            else -> {
                                //do nothing
                            }
                        }
                    }
                    BRIDGE_ROOM_ENTER -> {
                        // The label is logged only when non-empty, but onAdReplay fires either
                        // way.
                        if (customLabel.length > 0) {
                            callback?.onAdEventLog(customLabel, tag, refer)
                        }
                        callback?.onAdReplay()
                    }
                    BRIDGE_DOWNLOAD_START -> {
                        // Both download events pass the button type and a log-params object built
                        // from the force flag, tag and refer.
                        callback?.onAdDownloadStart(buttonType, LynxDownloadLogParams(forceDownloadTagRefer, tag, refer))
                    }
                    BRIDGE_DOWNLOAD_END -> {
                        callback?.onAdDownload(buttonType, LynxDownloadLogParams(forceDownloadTagRefer, tag, refer))
                    }
                    else -> {
                        //do nothing
                    }
                }
            } catch (e: Exception) {
                //do nothing
            }

            // Every path returns false, including parse failures and unknown event names.
            return false
        }
    }

    /**
     * Bridge event names that arrive as eventName in bridgeListener and select which listener
     * method runs.
     */
    companion object {
        private const val BRIDGE_AD_CLICK = "feedAdClickHeader"
        private const val BRIDGE_AD_PROGRESS = "learnMore"
        private const val BRIDGE_LANDING_PAGE = "landingPage"
        private const val BRIDGE_ROOM_ENTER = "enterRoom"
        private const val BRIDGE_DOWNLOAD_START = "download"
        private const val BRIDGE_DOWNLOAD_END = "endViewDownload"
        private const val BRIDGE_EVENT_LOG = "eventLog"
        private const val BRIDGE_AD_CLICK_TEXT = "feedAdClickTextContent"
        private const val BRIDGE_AD_CLICK_DISLIKE = "feedAdClickDislike"

        /**
         * The only refer value that landingPage relays.
         */
        private const val REFER_IMAGE = "image"
    }
}
