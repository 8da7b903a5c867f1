// Stand-in for the Rifle container's app-ad provider (com.bytedance.ies.android.rifle.adfactory.AdDownloadProvider):
// a host registers one in a container's ContextProviderFactory to build that container's app ads itself.
package com.bytedance.ies.android.rifle.adfactory

import com.bytedance.ies.android.rifle.initializer.bridge.BridgeAppAd
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.ss.android.downloadad.api.download.AdDownloadModel
import org.json.JSONObject

interface AdDownloadProvider {
    /** The container's app ad; null to use the default BridgeAppAd. */
    fun createBridgeAppAd(factory: ContextProviderFactory?): BridgeAppAd?

    /** The download model for these fields; null to use BridgeAppAd's. */
    fun createDownloadModel(
        appName: String?,
        appUrl: String?,
        downloadUrl: String?,
        packageName: String?,
        versionName: String?,
        appId: String?,
        extra: JSONObject?,
        quickAppUrl: String?,
        appIcon: String?
    ): AdDownloadModel?
}
