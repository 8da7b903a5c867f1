// Stand-in for the Rifle hybrid-container SDK (utils.ContainerNameResolver): which bid's container service serves a page.
package com.bytedance.ies.android.rifle.utils

import com.bytedance.ies.android.rifle.loader.IRifleCustomHandler

object ContainerNameResolver {
    /** The custom handler's choice first, then the builder's container name; null means the default "Rifle". */
    @JvmStatic
    fun resolveServiceName(containerName: String?, customHandler: IRifleCustomHandler?): String? =
        customHandler?.containerName()?.takeIf { it.isNotEmpty() } ?: containerName?.takeIf { it.isNotEmpty() }
}
