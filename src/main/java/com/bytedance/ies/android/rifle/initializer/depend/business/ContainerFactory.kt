/*
 * Creates a container delegate from the page's context, parsed parameters, models and download
 * status provider. Every argument is non-null here, although the delegate's constructor also
 * accepts nulls.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import android.content.Context
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import com.bytedance.ies.bullet.service.schema.model.ContainerSchemaModel

interface ContainerFactory {
    fun createContainer(
        context: Context,
        rifleParams: RifleSchemaParams,
        webKitModel: BDXWebKitModel,
        schemaModel: ContainerSchemaModel,
        downloadStatusProvider: AbsDownloadStatusBarProvider
    ): BaseContainerDelegate
}
