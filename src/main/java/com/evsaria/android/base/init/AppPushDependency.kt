package com.evsaria.android.base.init

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.bytedance.push.PushBody
import com.ss.android.common.applog.AppLog
import com.ss.android.common.lib.AppLogNewUtils
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.i_push.PushDependency
import com.evsaria.android.privacy.PrivacyDialogHelper
import org.json.JSONObject

/**
 * What the push module (IPushService.init) asks of the app: its identity for the push SDK, the
 * switches, and where push events are reported (AppLog).
 */
class AppPushDependency(private val context: Context) : PushDependency {

    override fun getAppName(): String = AppConfig.getAppName()

    override fun getAid(): Int = AppConfig.getAID()

    /** The push SDK's platform id is the app's product id. */
    override fun getPlatformId(): Int = AppConfig.getProductId()

    /** No push-channel key is configured in this build (the push channels are not reached). */
    override fun getAppKey(): String = ""

    override fun getVersionCode(): Int = AppConfig.getUpdateVersionCode()

    override fun getChannel(): String = AppConfig.getChannel()

    override fun logEvent(context: Context, tag: String, label: String, action: String, params: Long, extra: Long, payload: JSONObject) {
        AppLog.onEvent(context, tag, label, action, params, extra, false, payload)
    }

    override fun reportEvent(tag: String, params: JSONObject) {
        AppLogNewUtils.onEventV3(tag, params)
    }

    /** Push is off in basic-function mode (the user chose the app without personalised services). */
    override fun isPushEnabled(): Boolean = !PrivacyDialogHelper.isBasicFuncUsed()

    /** Whether the system lets the app post notifications. */
    override fun isPushSwitchOn(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Local (app-scheduled) pushes follow the same rule as server pushes. */
    override fun isLocalPushEnabled(): Boolean = isPushEnabled()

    override fun sendPushEvent(tag: String, pushId: JSONObject, pushGroupId: JSONObject, payload: JSONObject) {
        val params = JSONObject()
        for (part in listOf(pushId, pushGroupId, payload)) {
            val keys = part.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                params.put(key, part.opt(key))
            }
        }
        AppLogNewUtils.onEventV3(tag, params)
    }

    /** The clicked push as the click listener reports it: its type, id and the schema it opens. */
    override fun buildPushPayload(context: Context, tag: Int, body: PushBody): JSONObject {
        return JSONObject()
            .put("type", tag)
            .put("id", body.id)
            .put("open_url", body.open_url)
    }
}
