/*
 * Exposes app-ad download controls to a web page through bridge methods and pushes download status
 * back to the page as app_ad_event events. Each bridge method records the calling bridge context,
 * checks that the call carries a nested data object and an activity, parses it into an
 * AdDownloadModel, then posts the downloader call and the success callback to the main thread.
 * Subscribing binds a status listener for the model and remembers the ad JSON by download URL in a
 * map shared by all instances. A completion listener set up in init uses that map to report
 * failures and cancels. Every status event ends in postAppAdEvent, which moves to the main thread
 * before building the payload.
 */
package com.evsaria.android.m_web.bridge

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.b_2
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadEventConfig
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.download.extend.DownloadCompletedListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.ss.android.downloadad.api.download.AdDownloadModel
import com.ss.android.downloadad.api.download.DownloadManagementModel
import com.ss.android.downloadlib.TTDownloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class AppAdBridge {

    /**
     * Last context seen by any bridge method on this instance. The init listener reports through
     * it, so failure and cancel events go nowhere until some bridge method has run.
     */
    private var bridgeContext: IBridgeContext? = null

    /**
     * Downloader calls, callbacks and event dispatch are posted through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {

        // Shared by all instances, so the registration in registerEventOnce runs on the first
        // bridge call in the process; once the flag is set, later calls skip it.
        private var eventReported: Boolean = false
        // Ad JSON keyed by download URL and shared by all bridge instances. A later subscribe for
        // the same URL replaces the earlier entry, and unsubscribe removes it. The init listener
        // only reports URLs found here.
        private val appAdJsonMap: ConcurrentHashMap<String, JSONObject>  = ConcurrentHashMap()

        // Gives the anonymous listeners a path to the private postAppAdEvent of the given bridge,
        // adding nothing else.
        private fun sendAppAdEvent(
            bridge: AppAdBridge,
            context: IBridgeContext,
            appAdObj: JSONObject,
            vararg eventKv: String
        ) {
            bridge.postAppAdEvent(context, appAdObj, *eventKv)
        }
    }

    /**
     * Each instance adds its own completion listener to the downloader built from the application
     * context. Only failure and cancel are forwarded, and only when the URL is still subscribed
     * and a bridge context is set. The second lookup after containsKey returns quietly if the
     * entry was removed in between.
     */
    init {
        TTDownloader.inst(ContextSupplier.getApplicationContext()).addDownloadCompletedListener(object : DownloadCompletedListener {
            override fun onDownloadFailed(downloadInfo: DownloadInfo, baseException: BaseException?, packageName: String?) {
                if (appAdJsonMap.containsKey(downloadInfo.url)) {
                    bridgeContext?.let {
                        val appAdJson = appAdJsonMap[downloadInfo.url] ?: return@let
                        sendAppAdEvent(this@AppAdBridge, it, appAdJson, "status", "download_failed")
                    }
                }
            }

            // Install, finish and start are left to the per-model status listener bound in
            // subscribeAppAd.
            override fun onInstalled(downloadInfo: DownloadInfo?, packageName: String?) {
            }

            override fun onCanceled(downloadInfo: DownloadInfo) {
                if (appAdJsonMap.containsKey(downloadInfo.url)) {
                    bridgeContext?.let {
                        val appAdJson = appAdJsonMap[downloadInfo.url] ?: return@let
                        sendAppAdEvent(this@AppAdBridge, it, appAdJson, "status", "cancel_download")
                    }
                }
            }

            override fun onDownloadFinished(downloadInfo: DownloadInfo, packageName: String?) {
            }

            override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?,
                                         downloadEventConfig: DownloadEventConfig?) {
            }
        })
    }

    /**
     * Binds a status listener to the parsed model so the page gets an event for each download
     * state change. Validation runs in the same order in every bridge method: null data, missing
     * activity, empty nested data object, then model parsing. Each failure answers with its own
     * error string and stops.
     */
    @BridgeMethod("subscribe_app_ad", privilege = "protected")
    fun subscribeAppAd(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") data: JSONObject?) {
        // The context is stored before validation, so even a rejected call becomes the target for
        // init-listener events.
        this.bridgeContext = bridgeContext
        registerEventOnce()

        data ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("data=null"))
            return
        }

        val activity = bridgeContext.activity ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("activity=null"))
            return
        }

        val appAdJson = data.optJSONObject("data")
        if (appAdJson == null || appAdJson.length() <= 0) {
            bridgeContext.callback(BridgeResult.createErrorResult("appAdJson=null"))
            return
        }

        val downloadModel = parseDownloadModel(appAdJson) ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("downloadModel=null"))
            return
        }

        val downloadUrl = downloadModel.downloadUrl
        // Stored before the bind is posted, so a failure or cancel reported through the init
        // listener can already find the JSON.
        appAdJsonMap[downloadUrl] = appAdJson

        mainHandler.post(object : Runnable{
            override fun run() {
                // Progress-like states carry byte counts as strings. When shortInfo is null, both
                // values go out as the text null, because toString on a null Long? yields it.
                val statusListener = object : DownloadStatusChangeListener {
                    override fun onIdle() {
                        sendAppAdEvent(this@AppAdBridge, bridgeContext, appAdJson, "status", "idle")
                    }

                    // For 40 of 100 bytes the pairs become status=download_active,
                    // total_bytes=100, current_bytes=40; percent is not sent.
                    override fun onDownloadActive(shortInfo: DownloadShortInfo?, percent: Int) {
                        sendAppAdEvent(
                            this@AppAdBridge,
                            bridgeContext,
                            appAdJson,
                            "status",
                            "download_active",
                            "total_bytes",
                            shortInfo?.totalBytes.toString(),
                            "current_bytes",
                            shortInfo?.currentBytes.toString()
                        )
                    }

                    override fun onDownloadPaused(shortInfo: DownloadShortInfo?, percent: Int) {
                        sendAppAdEvent(
                            this@AppAdBridge,
                            bridgeContext,
                            appAdJson,
                            "status",
                            "download_paused",
                            "total_bytes",
                            shortInfo?.totalBytes.toString(),
                            "current_bytes",
                            shortInfo?.currentBytes.toString()
                        )
                    }

                    override fun onDownloadFailed(shortInfo: DownloadShortInfo?) {
                        sendAppAdEvent(
                            this@AppAdBridge,
                            bridgeContext,
                            appAdJson,
                            "status",
                            "download_failed",
                            "total_bytes",
                            shortInfo?.totalBytes.toString(),
                            "current_bytes",
                            shortInfo?.currentBytes.toString()
                        )
                    }

                    override fun onDownloadStart(downloadModel: DownloadModel, downloadController: DownloadController?) {
                    }

                    override fun onInstalled(shortInfo: DownloadShortInfo?) {
                        sendAppAdEvent(this@AppAdBridge, bridgeContext, appAdJson, "status", "installed")
                    }

                    override fun onDownloadFinished(shortInfo: DownloadShortInfo?) {
                        sendAppAdEvent(
                            this@AppAdBridge,
                            bridgeContext,
                            appAdJson,
                            "status",
                            "download_finished",
                            "total_bytes",
                            shortInfo?.totalBytes.toString(),
                            "current_bytes",
                            shortInfo?.currentBytes.toString()
                        )
                    }
                }
                // The bridge's hashCode serves as the listener id; unsubscribeAppAd passes the
                // same hashCode with the URL when unbinding.
                TTDownloader.inst(activity).bind(activity, this@AppAdBridge.hashCode(), statusListener, downloadModel)
                // Success is answered only after bind has run on the main thread, so the page
                // hears it once the listener is in place.
                bridgeContext.callback(BridgeResult.createSuccessResult())
            }
        })
    }

    /**
     * Builds the model from the JSON and fills app name, icon and package name from the name,
     * source_avatar and pkg_name keys when the parsed values are empty. The model counts as an ad
     * only when its logExtra is non-empty. A null object gives null, which callers turn into the
     * downloadModel=null error.
     */
    private fun parseDownloadModel(obj: JSONObject?): AdDownloadModel? {
        return obj?.let {
            val model = AdDownloadModel.fromJson(it)
            if (TextUtils.isEmpty(model.name)) {
                model.appName = it.optString("name")
            }
            if (TextUtils.isEmpty(model.appIcon)) {
                model.appIcon = it.optString("source_avatar")
            }
            if (TextUtils.isEmpty(model.packageName)) {
                model.packageName = it.optString("pkg_name")
            }
            model.setIsAd(!TextUtils.isEmpty(model.logExtra))
            model
        }
    }

    /**
     * Drops the URL from the shared map first, so the init listener stops reporting for it at
     * once. It then unbinds on the main thread, answers success and sends a final unsubscribed
     * event.
     */
    @BridgeMethod("unsubscribe_app_ad", privilege = "protected")
    fun unsubscribeAppAd(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") data: JSONObject?) {
        this.bridgeContext = bridgeContext
        registerEventOnce()

        data ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("data=null"))
            return
        }

        val activity = bridgeContext.activity ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("activity=null"))
            return
        }

        val appAdJson = data.optJSONObject("data")
        if (appAdJson == null || appAdJson.length() <= 0) {
            bridgeContext.callback(BridgeResult.createErrorResult("appAdJson=null"))
            return
        }

        val downloadModel = parseDownloadModel(appAdJson) ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("downloadModel=null"))
            return
        }

        appAdJsonMap.remove(downloadModel.downloadUrl)

        mainHandler.post(object : Runnable{
            override fun run() {
                TTDownloader.inst(activity).unbind(downloadModel.downloadUrl, this@AppAdBridge.hashCode())
                bridgeContext.callback(BridgeResult.createSuccessResult())
                // The unsubscribed event is built from the JSON passed in this call, not the one
                // stored at subscribe time.
                sendAppAdEvent(this@AppAdBridge, bridgeContext, appAdJson, "status", "unsubscribed")
            }
        })
    }

    /**
     * Starts the download for the parsed model through the downloader's action call on the main
     * thread. It does not store the JSON, so status events for this URL depend on an earlier
     * subscribe.
     */
    @BridgeMethod("download_app_ad", privilege = "protected")
    fun downloadAppAd(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") data: JSONObject?) {
        this.bridgeContext = bridgeContext
        registerEventOnce()

        data ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("data=null"))
            return
        }

        val activity = bridgeContext.activity ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("activity=null"))
            return
        }

        val appAdJson = data.optJSONObject("data")
        if (appAdJson == null || appAdJson.length() <= 0) {
            bridgeContext.callback(BridgeResult.createErrorResult("appAdJson=null"))
            return
        }

        val model = parseDownloadModel(appAdJson) ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("downloadModel=null"))
            return
        }

        mainHandler.post(object : Runnable {
            override fun run() {
                TTDownloader.inst(activity).action(model.downloadUrl, model.id, 2)
                bridgeContext.callback(BridgeResult.createSuccessResult())
            }
        })
    }

    /**
     * Cancels the download at the model's URL on the main thread. If the downloader reports the
     * cancel and the URL is still subscribed, the init listener turns it into a cancel_download
     * event.
     */
    @BridgeMethod("cancel_download_app_ad", privilege = "protected")
    fun cancelAppAd(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") data: JSONObject?) {
        this.bridgeContext = bridgeContext
        registerEventOnce()

        data ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("data=null"))
            return
        }

        val activity = bridgeContext.activity ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("activity=null"))
            return
        }

        val appAdJson = data.optJSONObject("data")
        if (appAdJson == null || appAdJson.length() <= 0) {
            bridgeContext.callback(BridgeResult.createErrorResult("appAdJson=null"))
            return
        }

        val model = parseDownloadModel(appAdJson) ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("downloadModel=null"))
            return
        }

        mainHandler.post(object : Runnable {
            override fun run() {
                TTDownloader.inst(activity).cancel(model.downloadUrl, true)
                bridgeContext.callback(BridgeResult.createSuccessResult())
            }
        })
    }

    /**
     * Collects the downloader's management list inside a task committed to CancelableTaskManager
     * and returns it to the page. Only entries whose model is an AdDownloadModel are kept. Each
     * one becomes its JSON plus auto_open, which is the controller's linkMode or 0 when there is
     * no controller, and tab_type.
     */
    @BridgeMethod("download_management_list_app_ad", privilege = "protected")
    fun managementListAppAd(
        @BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") data: JSONObject?) {
        this.bridgeContext = bridgeContext
        registerEventOnce()
        data ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("data=null"))
            return
        }
        val activity = bridgeContext.activity ?: let {
            bridgeContext.callback(BridgeResult.createErrorResult("activity=null"))
            return
        }
        CancelableTaskManager.inst().commit(object : Runnable {
            override fun run() {
                try {
                    val downloadedAppsJson =JSONArray()
                    val downloader = TTDownloader.inst(activity)
                    val downloadManagementManager = downloader.downloadManagementManager
                    val downloadManagementAppList: List<DownloadManagementModel> = downloadManagementManager.downloadManagementAppList
                    for (downloadManagementModel in downloadManagementAppList) {
                        val downloadModel = downloadManagementModel.downloadModel
                        if (downloadModel is AdDownloadModel) {
                            val adDownloadModel = downloadModel
                            val json = adDownloadModel.toJson()
                            val downloadController = downloadManagementModel.downloadController
                            json.putOpt("auto_open", if (downloadController != null) downloadController.linkMode else 0)
                            json.putOpt("tab_type", downloadManagementModel.getmTabType())
                            downloadedAppsJson.put(json)
                        }
                    }
                    // For two ad entries the reply is code "1", count 2 and the two objects under
                    // data; an empty list gives count 0.
                    val jsonObject = JSONObject()
                    jsonObject.putOpt("code", "1")
                    jsonObject.putOpt("count", downloadedAppsJson.length())
                    jsonObject.putOpt("data", downloadedAppsJson)
                    // The list goes back to the page as an event named by the bridge context
                    mainHandler.post {
                        if (bridgeContext is com.bytedance.sdk.bridge.js.spec.c) {
                            val eventTarget = bridgeContext.b()
                            if (eventTarget != null) {
                                val eventName = bridgeContext.e()
                                if (eventName != null) {
                                    com.bytedance.sdk.bridge.js.a.b.a(eventName, jsonObject, eventTarget)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while building the list answers with a plain error result on
                    // the main thread.
                    mainHandler.post { bridgeContext.callback(BridgeResult.createErrorResult()) }
                }

            }
        })
    }

    /**
     * Every bridge method calls this first, so the app_ad_event registration is in place before
     * any event can be sent.
     */
    private fun registerEventOnce() {
        if (!eventReported) {
            b_2.a("app_ad_event", "protected")
            eventReported = true
        }
    }

    /**
     * Builds one app_ad_event payload: the success result JSON with message success, the ad JSON
     * under appad, and then each key/value pair from eventKv.
     */
    private fun postAppAdEvent(
        context: IBridgeContext,
        appAdObj: JSONObject,
        vararg eventKv: String
    ) {
        // eventKv holds key/value pairs
        if (eventKv.size % 2 != 0) {
            // An odd count means a key without its value, so the whole event is dropped silently;
            // three strings send nothing.
            return
        }

        // Listener callbacks may arrive off the main thread. In that case the call re-posts itself
        // with the same arguments, and the main-thread pass does the work.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post (object : Runnable{
                override fun run() {
                    postAppAdEvent(context, appAdObj, *eventKv);
                }
            })
            return
        }

        val obj = BridgeResult.createSuccessResult().toJSON()
        obj.putOpt("message", "success")
        obj.putOpt("appad", appAdObj)

        // Walks even indexes only. With six strings, length is 5 and i takes 0, 2 and 4, adding
        // three pairs; with none, length is -1 and nothing is added. A pair key such as message
        // overwrites the earlier field.
        run {
            var i = 0
            val length: Int = eventKv.size - 1
            while (i <= length) {
                obj.putOpt(eventKv[i], eventKv[i + 1])
                if (i == length) {
                    break
                }
                i += 2
            }
        }

        // The event goes out only when the context is of this type and has a target; otherwise it
        // is dropped without error.
        if (context is com.bytedance.sdk.bridge.js.spec.c) {
            val eventTarget = context.b()
            if (eventTarget != null) {
                com.bytedance.sdk.bridge.js.a.b.a("app_ad_event", obj, eventTarget)
            }
        }
    }

}
