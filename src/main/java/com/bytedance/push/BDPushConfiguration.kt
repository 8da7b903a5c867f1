/*
 * Adapts the push SDK's configuration hooks to the app's PushDependency. Each hook reads the
 * dependency afresh through depend() and passes values or calls on to it. When no dependency is
 * set, hooks that return values fall back to defaults, and hooks that pass calls on do nothing.
 */
package com.bytedance.push

import android.app.Application
import android.content.Context
import com.bytedance.push.config.BaseBDPushConfiguration
import com.bytedance.push.config.PushBaseConfiguration
import com.bytedance.push.frontier.service.FrontierService
import com.bytedance.push.interfaze.IEventSender
import com.bytedance.push.interfaze.OnPushClickListener
import com.bytedance.push.interfaze.RegisterResultCallback
import com.bytedance.push.monitor.PushMonitor
import com.ss.android.common.util.ToolUtils
import com.ss.android.message.IPushLifeAdapter
import com.ss.android.newmedia.redbadge.RedbadgeService
import com.evsaria.android.i_push.PushDependency
import org.json.JSONObject

class BDPushConfiguration(application: Application) : BaseBDPushConfiguration(application) {
    /**
     * Calls depend() once for each AppInfo field; with no dependency, numeric fields become 0 and
     * string fields become empty.
     */
    override fun getBDPushBaseConfiguration(): PushBaseConfiguration {
        return PushBaseConfiguration(
            AppInfo().apply {
                setVersionCode(depend()?.getVersionCode() ?: 0)
                setAppName(depend()?.getAppName() ?: "")
                setChannel(depend()?.getChannel() ?: "")
                setPlatformId(depend()?.getPlatformId() ?: 0)
                setAid(depend()?.getAid() ?: 0)
                setAppKey(depend()?.getAppKey() ?: "")
            },
            HOST,
            false
        )
    }

    /**
     * Clicks go to the dependency's buildPushPayload; with no dependency the lambda yields null.
     */
    override fun getOnPushClickListener(): OnPushClickListener {
        return OnPushClickListener { context, type, body ->
            depend()?.buildPushPayload(context,type,body)
        }
    }

    /**
     * Debug follows the dependency's push switch, and is false when none is set.
     */
    override fun isDebug(): Boolean {
        return depend()?.isPushSwitchOn() ?: false
    }

    /**
     * Takes the process name from the application, so it does not rely on PushInitializer.depend
     * being set.
     */
    override fun getProcess(): String {
        return ToolUtils.getCurProcessName(application)
    }

    override fun getPushMonitor(): PushMonitor {
        // Passes each monitor event unchanged to sendPushEvent; the event is dropped when no
        // dependency is set.
        return object : PushMonitor {
            override fun monitorEvent(eventName: String, categoryJson: JSONObject, metricJson: JSONObject, extraJson: JSONObject) {
                depend()?.sendPushEvent(eventName,  categoryJson,  metricJson,  extraJson)
            }

        }
    }

    override fun getEventSender(): IEventSender {
        // onEvent passes every field to logEvent, while onEventV3 goes to reportEvent.
        return object : IEventSender {
            override fun onEvent(
                context: Context,
                name: String,
                subCat: String,
                statusLabel: String,
                uid: Long,
                sid: Long,
                extraJson: JSONObject
            ) {
                depend()?.logEvent(context,name,subCat,statusLabel,uid,sid,extraJson)
            }

            override fun onEventV3(eventName: String, params: JSONObject) {
                depend()?.reportEvent(eventName,params)
            }

        }
    }

    override fun getPushLifeAdapters(): MutableList<IPushLifeAdapter> {
        // Builds a new list holding one RedbadgeService on every call.
        val list = mutableListOf<IPushLifeAdapter>()
        list.add(RedbadgeService())
        return list
    }

    override fun getRegisterResultCallback(): RegisterResultCallback {
        return PermissionResultCallback()
    }

    /**
     * Read on every call and never cached, so a dependency set later takes effect on the next hook
     * call.
     */
    private fun depend(): PushDependency? = com.evsaria.android.m_push.PushInitializer.depend

    override fun optAnr(): Boolean {
        // The local-push flag decides; with no dependency the superclass default applies.
        return depend()?.isLocalPushEnabled() ?: super.optAnr()
    }

    override fun enableALog(): Boolean {
        // Inverse of the push switch, so with a dependency exactly one of isDebug and enableALog
        // is true; with none, ALog is on and debug is off.
        return depend()?.let { !it.isPushSwitchOn() } ?: true
    }

    override fun autoRequestNotificationPermission(): Boolean {
        return false
    }

    override fun getFrontierService(): FrontierService? {
        return null
    }

    companion object {
        private const val HOST = "https://api.example"
    }
}
