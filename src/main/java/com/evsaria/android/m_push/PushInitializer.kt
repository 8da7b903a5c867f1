/*
 * Keeps process-wide push setup state so that init and start can arrive in either order. A start
 * before init is stored and replayed once init finishes, and a start with the same three IDs as
 * the last one returns early. updateSettings does nothing until init has stored the application.
 */
package com.evsaria.android.m_push

import android.app.Application
import android.os.Build
import android.util.Log
import com.bytedance.common.utility.StringUtils
import com.bytedance.push.b_2
import com.bytedance.push.utils.Logger
import com.ss.android.push.Triple
import com.ss.android.pushmanager.client.PushSettingManager
import com.evsaria.android.i_push.PushDependency
import org.json.JSONObject

object PushInitializer {
    var depend: PushDependency? = null
        private set
    private var application: Application? = null
    private var initialized = false
    private var started = false
    private var pendingStart = false
    /**
     * Only the latest start made before init is kept; an earlier one is overwritten.
     */
    private var pendingTriple: Triple<String, String, String>? = null
    private var lastTriple: Triple<String, String, String>? = null
    private var pendingExtras: Map<String, String>? = null

    fun start(did: String, iid: String, clientUdId: String, extras: Map<String, String>?) {
        // If any ID is empty the call is dropped and not stored as pending.
        if (StringUtils.isEmpty(clientUdId) || StringUtils.isEmpty(did) || StringUtils.isEmpty(iid)) {
            return
        }

        if (!initialized) {
            pendingStart = true
            pendingTriple = Triple.of(did, iid, clientUdId)
            pendingExtras = extras
            return
        }
        pendingTriple = null
        pendingStart = false

        // lastTriple is recorded before the call below, so a start that throws still blocks a
        // later start with the same IDs.
        if (Triple.of(did, iid, clientUdId) == lastTriple) {
            return
        }
        lastTriple = Triple.of(did, iid, clientUdId)
        pendingExtras = extras

        try {
            val map = HashMap<String, String>()
            // An empty extras map is treated like null; the three IDs are put afterwards, so they
            // replace any extras entries with the same keys.
            val nonEmptyExtras = extras?.takeIf { it.isNotEmpty() }
            if (nonEmptyExtras != null) {
                map.putAll(nonEmptyExtras)
            }
            map["clientudid"] = clientUdId
            map["device_id"] = did
            map["install_id"] = iid
            b_2.a().a(map, false)
            started = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger.d("PushInitializer", "push start did:$did, iid:$iid, clientId:$clientUdId")
    }

    fun init(application: Application, depend: PushDependency) {
        // A second init is ignored, whatever its arguments.
        if (initialized) {
            return
        }

        this.application = application
        this.depend = depend

        // Exceptions here are only printed, and init still marks itself done and replays the
        // pending start.
        try {
            if (com.bytedance.push.p.b.b(application)) {
                Log.e("PushInitializer", "hook init success")
            } else {
                Log.e("PushInitializer", "hook init fail")
            }
            if (isVivoDevice()) {
                PushSettingManager.getInstance().notifyAllowOffAlive(application, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initialized = true
        Logger.d("PushInitializer", "push init")

        if (pendingStart && pendingTriple != null) {
            start(pendingTriple!!.left!!, pendingTriple!!.middle!!, pendingTriple!!.right!!, pendingExtras)
        }
    }

    fun updateSettings(settings: JSONObject) {
        // Settings that arrive before init are dropped, not queued.
        val application = this.application ?: return
        Logger.d("PushInitializer", "updateSettings: " + settings.optJSONObject("sdk_key_PushSDK"))
        b_2.a().a(application, settings)
    }

    /**
     * Manufacturer and brand are compared ignoring case, while the model check is case-sensitive.
     */
    private fun isVivoDevice(): Boolean {
        return "vivo".equals(Build.MANUFACTURER, true) ||
                "vivo".equals(Build.BRAND, true) ||
                Build.MODEL?.contains("vivo") == true
    }
}
