// Stand-in for the Rifle container's bridge app ad (com.bytedance.ies.android.rifle.initializer.bridge.BridgeAppAd):
// the app download a page's bridge asks for, built into the download SDK's model.
package com.bytedance.ies.android.rifle.initializer.bridge

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.ss.android.download.api.model.DeepLink
import com.ss.android.download.api.model.QuickAppModel
import com.ss.android.downloadad.api.download.AdDownloadModel
import org.json.JSONObject

/** The app ad of one container; the factory is the container's, from which its page and download services come. */
open class BridgeAppAd(val factory: ContextProviderFactory?) {

    companion object {
        /** A download model from the page's fields: appId is the model id (0 when not a number), appUrl the app's web page. */
        @JvmStatic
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
        ): AdDownloadModel {
            val id = appId?.toLongOrNull() ?: 0L
            return AdDownloadModel.Builder()
                .setId(id)
                .setAdId(id)
                .setAppName(appName)
                .setDownloadUrl(downloadUrl)
                .setPackageName(packageName)
                .setVersionName(versionName)
                .setAppIcon(appIcon)
                .setExtra(extra ?: JSONObject())
                .setDeepLink(DeepLink(null, appUrl, appName))
                .setQuickAppModel(QuickAppModel.Builder().setOpenUrl(quickAppUrl).build())
                .build()
        }
    }
}
