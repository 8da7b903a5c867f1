package com.bytedance.ies.android.rifle.container.loader

import com.bytedance.ies.android.rifle.loader.IRifleContainerHandler
import com.bytedance.ies.android.rifle.loader.IRiflePreRenderHandler
import com.bytedance.ies.android.rifle.loader.PreRenderLoadOptions
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.bullet.service.base.IPreRenderCallback

/**
 * Opens a builder's page in one kind of container (its strategy's type), now or rendered ahead.
 */
interface ContainerLoader {
    fun load(rifleLoaderBuilder: RifleContainerBuilder): IRifleContainerHandler

    fun preRender(
        rifleLoaderBuilder: RifleContainerBuilder,
        callback: IPreRenderCallback?,
        loadOptions: PreRenderLoadOptions?
    ): IRiflePreRenderHandler
}
