/*
 * Sends events through an AppLog instance that initManually creates. Until initManually runs,
 * sendV3Event stores events in an in-memory buffer. initManually replays that buffer in arrival
 * order under the same lock that guards buffering, so every buffered event is sent before later
 * events. Before each event is sent, the params object is merged with the registered provider's
 * params. getHostValue passes URLs to the injected UrlCompat and falls back to the input when the
 * service is not initialized or the helper fails. The host service supplies the application
 * context, the channel and the debug mode used to configure the instance.
 */
package com.bytedance.awemeopen.infra.plugs.applog

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.f_2
import com.bytedance.applog.util.h
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.event.EventProvider as AoEventParamsProvider
import com.bytedance.awemeopen.servicesapi.event.AoEventService
import com.bytedance.awemeopen.servicesapi.log.AoLogService
import com.bytedance.bdinstall.af
import org.json.JSONObject

open class AoAppLogEventCompatServiceImpl constructor(private val urlCompat: UrlCompat) : AoEventService {
    private val tag = "AoAppLogEventCompatServiceImpl"

    /**
     * Resolved on first use. It is shared by getHostValue, sendV3Event and the observer and logger
     * callbacks installed in createAppLog.
     */
    val logger by lazy { ServiceUtils.getService(AoLogService::class.java) }

    private val aoHostEnv by lazy { ServiceUtils.getService(AoHostService::class.java) }



    /**
     * Starts true and is never reassigned in this class, so sendEvent takes the mNewInstanceApplog
     * branch.
     */
    private var useNewInstance = true
    /**
     * Assigned only in initManually; reading it earlier throws
     * UninitializedPropertyAccessException. sendEvent reads it with no flag check, so callers
     * outside this class must not call sendEvent before initManually.
     */
    lateinit var mNewInstanceApplog: f_2

    /**
     * Volatile so the unlocked checks in getHostValue and sendV3Event see the write that
     * initManually makes while holding the lock.
     */
    @Volatile
    private var initialized: Boolean = false
    private var paramsProvider: AoEventParamsProvider? = null


    // Events sent before initialization, replayed by initManually
    private val eventBuffer = ArrayList<TempEventBufferData>()

    /**
     * Can be called more than once; only the first successful call does any work. initialized is
     * set last, after the replay, so a concurrent sendV3Event blocks on the lock and then sends
     * directly rather than buffering after the buffer was drained. If createAppLog throws, the
     * flag stays false and the buffer is kept. The replay passes only event and params;
     * hostRawData is not forwarded.
     */
    override fun initManually() {
        synchronized(this){
            if(!initialized){
                mNewInstanceApplog = createAppLog()

                for (item in eventBuffer) {
                    sendEvent(item.event,item.params)
                }

                eventBuffer.clear()
                initialized = true
            }
        }
    }

    /**
     * Configures a new AppLog instance from AppLogConfig and the host service. Network traffic
     * goes through ApplogNetworkClient, and all SDK diagnostics are routed into the logger
     * service.
     */
    private fun createAppLog(): f_2 {
        val applogNewInstance = AppLog.newInstance()

        val hostService = ServiceUtils.getService(AoHostService::class.java)
        val hostContext = hostService.getHostApplication()

        val config = InitConfig(AppLogConfig.appId, hostService.getHostChannel()).apply {
            appName = AppLogConfig.appName
            setUriConfig(0)
            setAutoStart(true)
            setNetworkClient(ApplogNetworkClient)
        }

        val debugMode = ServiceUtils.getService(AoHostService::class.java).isDebugMode()
        applogNewInstance.a(!debugMode)

        // The observer callbacks only write debug logs of the ids and configs they receive.
        applogNewInstance.a(object : IDataObserver {
            override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
                logger.logDebug("AppLogIniter", "onIdLoaded: did = $did, iid = $iid, ssid = $ssid")
            }

            override fun onRemoteIdGet(changed: Boolean, oldDid: String?, newDid: String?, oldIid: String?, newIid: String?, oldSsid: String?, newSsid: String?) {
                logger.logDebug("AppLogIniter",
                    "onRemoteIdGet: changed = $changed, oldDid = $oldDid, newDid = $newDid, oldIid = $oldIid, newIid = $newIid, oldSsid = $oldSsid, newSsid = $newSsid")
            }

            override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {
                logger.logDebug("AppLogIniter", "onRemoteConfigGet: changed = $changed, config = $config")
            }

            override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {
                logger.logDebug("AppLogIniter", "onRemoteAbConfigGet: changed = $changed, abConfig = $abConfig")
            }

            override fun onAbVidsChange(vids: String?, extVids: String?) {
                logger.logDebug("AppLogIniter", "onAbVidsChange: vids = $vids, extVids = $extVids")
            }
        })

        // Verbose and debug both map to logDebug. The message is concatenated with t?.toString(),
        // so a null throwable appends the text "null": for example, msg "start" with no throwable
        // logs "startnull".
        config.setLogger(object : af {
            override fun v(msg: String?, t: Throwable?) {
                logger.logDebug("AppLog", msg + t?.toString())
            }

            override fun d(msg: String?, t: Throwable?) {
                logger.logDebug("AppLog", msg + t?.toString())
            }

            override fun w(msg: String?, t: Throwable?) {
                logger.logWarning("AppLog", msg + t?.toString())
            }

            override fun i(msg: String?, t: Throwable?) {
                logger.logInfo("AppLog", msg + t?.toString())
            }

            override fun e(msg: String?, t: Throwable?) {
                logger.logError("AppLog", msg + t?.toString())
            }

        })

        // Throws ClassCastException if the host application object is not a Context.
        applogNewInstance.a(hostContext as Context, config)

        if (debugMode) {
            h.a(AppLogConfig.appId, true, hostContext)
            h.a(AppLogConfig.appId, "https://log.example")
        }
        return applogNewInstance
    }

    /**
     * Before initialization it returns the input unchanged, or "" when the input is null. After
     * initialization, an exception from urlCompat is logged and swallowed. A null or empty result
     * also falls back to the input, or to "" for a null input.
     */
    override fun getHostValue(targetValue: String?) : String?{
        if (!initialized) {
            logger.logWarning(tag, "getDid applog not inited")
            return targetValue ?: ""
        }

        var newUrl: String? = null
        try {
            newUrl = urlCompat.addCommonParams(targetValue)
        } catch (e: Exception) {
            logger.logWarning(tag, "compat get url fail: $e")
        }
        if (newUrl.isNullOrEmpty()) {
            logger.logWarning(tag, "newUrl is null or empty")
            return targetValue ?: ""
        } else {
            return newUrl
        }
    }

    /**
     * Double-checked: the unlocked check keeps the initialized path lock-free, and the re-check
     * under the lock avoids buffering an event after initManually has drained the buffer. An event
     * is added while the size is at most 5000. At size 5000 the event is added, giving 5001; at
     * 5001 later events are dropped with a warning. The return inside the lock exits in both the
     * buffered and the dropped case.
     */
    override fun sendV3Event(event: String, params: JSONObject, hostRawData: String?) {
        if (!initialized) {
            logger.logWarning(tag, "sendEventV3 applog not inited")
            synchronized(this){
                if(!initialized){
                    if(eventBuffer.size > 5000){
                        logger.logWarning(tag, "sendEventV3 event buffer too much")

                    } else {
                        eventBuffer.add(TempEventBufferData(event,params,hostRawData))
                    }
                    return
                }
            }

        }
        sendEvent(event,params)

    }

     /**
      * The caller's params object is handed to AoEventUtils.addParams together with the provider's
      * params, so any change it makes lands on the caller's object, including buffered ones.
      */
     fun sendEvent(event: String, params: JSONObject) {
        paramsProvider?.let {
            AoEventUtils.addParams(params, it.getParams())
        }

        if (useNewInstance) {
            mNewInstanceApplog.a(event, params)
        } else {
            AppLog.onEventV3(event, params)
        }

    }

    /**
     * Passing null clears the provider, so later events skip the merge step.
     */
    override fun registerProvider(provider: AoEventParamsProvider?) {
        paramsProvider = provider
    }

    override fun getProvider(): AoEventParamsProvider? {
        return paramsProvider
    }

    /**
     * Returns the same params object it received, after the provider merge, including when params
     * is null.
     */
    override fun convertEvent(
        event: String?,
        params: JSONObject?
    ): JSONObject? {
        AoEventUtils.addParams(params, paramsProvider?.getParams())
        return params
    }


    /**
     * Holds one event queued by sendV3Event until initManually replays it.
     */
    data class TempEventBufferData(
        val event: String,
        val params: JSONObject,
        val hostRawData: String?
    )

}
