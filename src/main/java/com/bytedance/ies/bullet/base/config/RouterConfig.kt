/*
 * Router settings that Gson reads: a new-container flag plus block and allow lists, defaulting to
 * false and empty.
 */
package com.bytedance.ies.bullet.base.config

import com.google.gson.annotations.SerializedName

class RouterConfig {
    @SerializedName("useNewContainer")
    private var useNewContainer = false

    @SerializedName("routerBlockList")
    private var routerBlockList: List<String> = emptyList()

    @SerializedName("routerAllowList")
    private var routerAllowList: List<String> = emptyList()
}
