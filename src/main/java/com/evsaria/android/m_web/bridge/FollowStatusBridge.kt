/*
 * Keeps follow state in step between native code and web pages in both directions.
 * sendStatusChange pushes a follow or unfollow of a uid to a WebView as an "onStatusChange" event.
 * The "action.syncStatus" bridge call lets a page ask the user-center service to follow or
 * unfollow a uid. The companion's syncedFlag is shared by all instances and gates the b_2.a.a call
 * made before an event is sent.
 */
package com.evsaria.android.m_web.bridge

import android.webkit.WebView
import com.bytedance.common.utility.JsonUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.b_2
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.mi.usercenter.IUserCenterService
import org.json.JSONObject

/**
 * 状态同步bridge
 *
 * 关注/取关事件注册。
 */
class FollowStatusBridge {

    companion object {
        /**
         * Once set to true it never goes back to false, so later calls to registerStatusChannel
         * skip the b_2.a.a call.
         */
        private var syncedFlag: Boolean = false

        /**
         * 同步事件
         */
        fun sendStatusChange(webview: WebView, uid: Long, follow: Boolean) {
            registerStatusChannel()
            val data = JSONObject()
            // The uid goes out as a string, the same form syncStatus reads back with queryString
            // before parsing it.
            data.put("uid", uid.toString())
            data.put("follow", follow)

            val obj = JSONObject()
            obj.put("data", data)
            obj.put("event_type", 1)
            JsbridgeEventHelper.a.a("onStatusChange", obj, webview)
        }

        /**
         * 注册关注/取关事件
         */
        private fun registerStatusChannel() {
            if (!syncedFlag) {
                b_2.a.a("onStatusChange", "public")
                syncedFlag = true
            }
        }
    }

    /**
     * 关注/取关事件同步
     *
     * @param eventType  事件类型
     * @param data  关注/取关数据
     */
    @Suppress("UNUSED_PARAMETER")
    @BridgeMethod("action.syncStatus")
    fun syncStatus(@BridgeContext bridgeContext: IBridgeContext,
                   @BridgeParam("event_type") eventType: Int,
                   @BridgeParam("data") data: JSONObject) {
        try {
            // A missing uid defaults to "0". A non-numeric uid makes toLong throw, and the empty
            // catch drops the request with no bridge callback.
            val uid = JsonUtils.queryString(data, "uid", "0")
            val uidLong = uid.toLong()
            val followFlag = JsonUtils.queryBoolean(data, "follow", false)

            if (followFlag){
                ServiceManager.getService(IUserCenterService::class.java)?.follow(1, uidLong, null)
            } else{
                ServiceManager.getService(IUserCenterService::class.java)?.unfollow(1, uidLong, null)
            }
        } catch (e: Exception) {
        }
    }
}
