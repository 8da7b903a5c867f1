package com.evsaria.android.i_push

import android.app.Activity
import android.app.Application
import com.bytedance.news.common.service.manager.IService
import org.json.JSONObject

/**
 * Push contract: init receives the PushDependency, and start receives device ids and a map (the map
 * may be null).
 */
interface IPushService : IService {

    fun init(isMainProcess: Boolean, application: Application, dependency: PushDependency)

    fun start(did: String, iid: String, clientUdId: String, map: Map<String, String>?)

    fun requestNotificationPermission(needRetry: Boolean, callback: (Boolean) -> Unit)

    fun updateSettings(settings: JSONObject)

    fun notifyActivityOnResume(activity: Activity)

    fun notifyActivityOnPause(activity: Activity)
}
