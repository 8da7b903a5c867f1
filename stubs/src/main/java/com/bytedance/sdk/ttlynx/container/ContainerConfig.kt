// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.ContainerConfig): what a host registers for a bid
// in ContainerRegistry: the monitor channel, the page's loading view, its own template loader option and its popups' bridge methods. Every
// member answers null unless the host overrides it, so the page falls back to its built-in choices.
package com.bytedance.sdk.ttlynx.container

import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.option.LoadOptions
import com.bytedance.sdk.ttlynx.container.page.LoadingView

interface ContainerConfig {
    fun getChannel(): String? = null

    fun getLoadingView(): LoadingView? = null

    fun createLoaderOption(url: String, options: LoadOptions): ResourceLoaderOption? = null

    /** The XBridge method classes a popup of this bid offers; null = the default set. */
    val bridgeMethods: List<Class<*>>?
        get() = null
}
