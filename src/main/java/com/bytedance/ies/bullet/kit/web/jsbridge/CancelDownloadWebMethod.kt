/*
 * Exposes the private bridge method bullet.cancelDownloadWeb, which cancels downloads by URL
 * through DownloadManager. handle replies once with code 1 after cancelling the listed URLs, or
 * with code 0 when no offline folder exists or no URLs are given.
 */
package com.bytedance.ies.bullet.kit.web.jsbridge

import com.bytedance.ies.bullet.core.kit.bridge.BridgeMethod
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderRegistry
import com.bytedance.ies.bullet.kit.web.download.DownloadManager
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

import java.io.File

import org.json.JSONObject

@XBridgeMethod(
    name = CancelDownloadWebMethod.NAME,
    biz = "bullet"
)
class CancelDownloadWebMethod(providerFactory: ContextProviderFactory) : BridgeMethod(providerFactory), StatefulMethod {

    override var access = IBridgeMethod.Access.PRIVATE
    override fun canRunInBackground() = true
    override var needCallback = false
    override val name = NAME
    override fun handle(params: JSONObject, callback: IBridgeMethod.ICallback) {
        //判断一下是否存在离线包资源
        val rootDir = ResourceLoaderRegistry.getApplication()
        // Both the registered application and its cache folder rl_resource_offline must exist, or
        // nothing is cancelled.
        if (rootDir != null && File(rootDir.cacheDir, "rl_resource_offline").exists()) {
            //取消之前下载的内容
            val urls = params.optJSONArray("urls")
            // A missing or empty urls array also answers code 0, so callers cannot tell it from a
            // missing folder.
            if (urls == null || urls.length() == 0) {
                callback.onComplete(JSONObject().apply {
                    put("code", 0)
                })
            } else {
                for(i in 0 until urls.length()) {
                    val url = urls.getString(i)
                    BulletLogger.printLog("$name start cancel $url", tag = "XPreload")
                    DownloadManager.getInstance().cancelDownload(url)
                }

                // The results of cancelDownload are not checked, so code 1 only means each cancel
                // call was made.
                callback.onComplete(JSONObject().apply {
                    put("code", 1)
                })
            }
        } else {
            callback.onComplete(JSONObject().apply {
                put("code", 0)
            })
        }
    }

    companion object {
        const val NAME = "bullet.cancelDownloadWeb"
    }
}
