/*
 * Holds one intent-scheme interception rule, which is a pattern plus an integer type that stays -1
 * when the JSON omits it.
 */
package com.bytedance.ies.android.rifle.settings

import com.google.gson.annotations.SerializedName

/**
 * Intent Scheme拦截配置
 */
data class IntentSchemeInterceptConfig(
    @SerializedName("pattern") val pattern: String = "",
    // 匹配类型，默认值为 -1
    @SerializedName("type") val type: Int = -1
) {
    override fun toString(): String =
        "AdIntentSchemeInterceptConfig(pattern=$pattern, type=$type)"
}
