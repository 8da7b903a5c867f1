/*
 * Builds the bridge ad object and ad download models by asking the given ContextProviderFactory
 * for an AdDownloadProvider and delegating to it. If there is no factory or no provider, it falls
 * back to BridgeAppAd. Both methods look the provider up on every call, so nothing is cached here.
 */
package com.bytedance.ies.android.rifle.adfactory

import com.bytedance.ies.android.rifle.initializer.bridge.BridgeAppAd
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.ss.android.downloadad.api.download.AdDownloadModel
import org.json.JSONObject

object BridgeAdFactory {
    // Uses a registered provider when present, otherwise the default implementation
    @JvmStatic
    fun createInitializer(factory: ContextProviderFactory?): BridgeAppAd {
        // The factory is also passed on to the provider. A null factory skips the lookup and
        // yields BridgeAppAd(null).
        return factory?.provideInstance(AdDownloadProvider::class.java)?.createBridgeAppAd(factory)
            ?: BridgeAppAd(factory)
    }

    @JvmStatic
    fun createDownloadModel(
        factory: ContextProviderFactory?,
        appName: String?,
        appUrl: String?,
        downloadUrl: String?,
        packageName: String?,
        versionName: String?,
        appId: String?,
        extra: JSONObject?,
        quickAppUrl: String?,
        appIcon: String?
    ): AdDownloadModel {
        // Uses the same fallback as createInitializer: the nine arguments go unchanged, in the
        // same order, to either the provider or the static BridgeAppAd.createDownloadModel.
        return factory?.provideInstance(AdDownloadProvider::class.java)?.createDownloadModel(
            appName,
            appUrl,
            downloadUrl,
            packageName,
            versionName,
            appId,
            extra,
            quickAppUrl,
            appIcon
        )
            ?: BridgeAppAd.createDownloadModel(
                appName,
                appUrl,
                downloadUrl,
                packageName,
                versionName,
                appId,
                extra,
                quickAppUrl,
                appIcon
            )
    }
}
