// Stand-in for the exciting-video SDK's native-to-Lynx events of the reward page
// (com.ss.android.excitingvideo.dynamicad.bridge.AdNative2JsModule): page show/hide, back, plugin
// state, status changes and app download progress, sent to the template as global events.
package com.ss.android.excitingvideo.dynamicad.bridge

import com.ss.android.ad.lynx.api.ILynxEventListener
import com.ss.android.excitingvideo.IDownloadStatus
import com.ss.android.excitingvideo.event.StatusChangeEvent
import com.ss.android.excitingvideo.model.AdDownloadInfo
import org.json.JSONObject

class AdNative2JsModule(private val lynxEventListener: ILynxEventListener?) {

    fun sendShowEvent() = send("viewAppear", JSONObject())

    fun sendShowOverEvent() = send("viewDisappear", JSONObject())

    fun sendBackPressedEvent() = send("backPressed", JSONObject())

    fun sendPluginStatusEvent(pluginName: String?, status: String?) =
        send("pluginStatus", JSONObject().put("plugin_name", pluginName).put("status", status))

    fun sendStatusChangeEvent(event: StatusChangeEvent) =
        send("statusChange", JSONObject().put("type", event.type).put("data", event.data))

    private fun send(name: String, params: JSONObject) {
        lynxEventListener?.sendGlobalEvent(name, params)
    }

    /** Sends an app ad's download progress to the template; index is the ad's place in a multi-ad list (-1 for one ad). */
    class DynamicAdDownloadStatus @JvmOverloads constructor(
        private val lynxEventListener: ILynxEventListener?,
        private val index: Int = -1
    ) : IDownloadStatus {
        override fun onIdle() = send("idle", null)
        override fun onDownloadStart() = send("download_start", null)
        override fun onDownloading(info: AdDownloadInfo?) = send("downloading", info)
        override fun onPause(info: AdDownloadInfo?) = send("pause", info)
        override fun onFail(info: AdDownloadInfo?) = send("fail", info)
        override fun onFinish(info: AdDownloadInfo?) = send("finish", info)
        override fun onInstalled(info: AdDownloadInfo?) = send("installed", info)

        private fun send(status: String, info: AdDownloadInfo?) {
            val params = JSONObject().put("status", status)
            if (index >= 0) params.put("index", index)
            if (info != null) {
                params.put("current_bytes", info.currentBytes).put("total_bytes", info.totalBytes)
                if (info.totalBytes > 0) params.put("progress", (info.currentBytes * 100 / info.totalBytes).toInt())
            }
            lynxEventListener?.sendGlobalEvent("downloadStatusChange", params)
        }
    }
}
