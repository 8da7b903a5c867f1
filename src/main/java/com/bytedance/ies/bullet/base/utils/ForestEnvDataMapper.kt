/*
 * Converts a resource loader environment into Forest environment data, keeping the environment
 * name and mapping the loader type.
 */
package com.bytedance.ies.bullet.base.utils

import com.bytedance.forest.model.ForestEnvData
import com.bytedance.forest.model.ForestEnvType
import com.bytedance.ies.bullet.kit.resourceloader.model.ResourceLoaderEnv
import com.bytedance.ies.bullet.kit.resourceloader.model.ResourceLoaderType

fun ResourceLoaderEnv.toForestEnvData(): ForestEnvData =
    ForestEnvData(this.viaType(),this.mEnvName)

/**
 * The when has no else branch, so each ResourceLoaderType value must map to a Forest type for this
 * to compile.
 */
private fun ResourceLoaderEnv.viaType() = when (type) {
    ResourceLoaderType.BOE -> ForestEnvType.BOE
    ResourceLoaderType.PPE -> ForestEnvType.PPE
}
