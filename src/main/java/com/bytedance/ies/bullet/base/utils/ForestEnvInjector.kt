/*
 * Builds Forest environment data from the registered resource loader environment, injects it into
 * Forest, and returns it.
 */
package com.bytedance.ies.bullet.base.utils

import android.annotation.SuppressLint
import com.bytedance.forest.Forest
import com.bytedance.forest.model.ForestEnvData
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderRegistry

class ForestEnvInjector {
    companion object {

        @SuppressLint("LogicalBranchDetector")
        fun createForestEnv(): ForestEnvData? {
            // When no loader environment is registered, null is both injected and returned.
            val loaderEnv = ResourceLoaderRegistry.getLoaderEnv()?.toForestEnvData()
            Forest.injectEnv(loaderEnv)
            return loaderEnv
        }


    }
}
