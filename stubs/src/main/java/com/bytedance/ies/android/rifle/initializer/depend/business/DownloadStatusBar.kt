// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.DownloadStatusBar): a download bar bound to a container's context.
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.content.Context
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import com.bytedance.ies.bullet.service.schema.model.ContainerSchemaModel

abstract class DownloadStatusBar(
    context: Context?,
    rifleParams: RifleSchemaParams?,
    webKitModel: BDXWebKitModel?,
    schemaModel: Any?,
    downloadStatusProvider: AbsDownloadStatusBarProvider?
) : BaseContainerDelegate(context, rifleParams, webKitModel, schemaModel as? ContainerSchemaModel, downloadStatusProvider) {
    fun init(providerFactory: ContextProviderFactory?) {
        setProviderFactory(providerFactory)
    }
}
