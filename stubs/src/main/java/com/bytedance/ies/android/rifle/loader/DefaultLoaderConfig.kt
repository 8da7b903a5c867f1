// Stand-in for the Rifle hybrid-container SDK (loader.DefaultLoaderConfig): the resource-loader choice of a default container (cache on, offline packages first).
package com.bytedance.ies.android.rifle.loader

object DefaultLoaderConfig {
    const val useCache: Boolean = true
    const val offlineFirst: Boolean = true
}
