/*
 * Creates resource-loader TaskConfig objects from an IResourceLoadDepend. instance returns the
 * singleton itself for callers that expect an accessor.
 */
package com.bytedance.ies.android.rifle.taskconfig

import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig

object TaskConfigFactory {
    val instance: TaskConfigFactory get() = this
    fun createTaskConfig(
        resourceLoadDepend: IResourceLoadDepend
    ): TaskConfig {
        // The access key and dynamic type come from the dependency, while useInteraction is always
        // 1.
        val config = TaskConfig(resourceLoadDepend.geckoAccessKey)
        config.useInteraction = 1
        config.dynamic = resourceLoadDepend.updateDynamicType
        return config
    }
}
