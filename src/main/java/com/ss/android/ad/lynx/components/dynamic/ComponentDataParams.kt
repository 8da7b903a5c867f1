/*
 * Holds the inputs shared by every handler in a task; the handlers shown read only sUrl and
 * disableComponentMemoryCache.
 */
package com.ss.android.ad.lynx.components.dynamic

import com.ss.android.ad.lynx.api.model.ComponentInfo

data class ComponentDataParams(
    val componentsInfo: Map<String, ComponentInfo>? = null,
    val sUrl: String? = null,
    val dataSchema: String? = null,
    val componentType: String? = null,
    val disableComponentMemoryCache: Boolean = false
    )
