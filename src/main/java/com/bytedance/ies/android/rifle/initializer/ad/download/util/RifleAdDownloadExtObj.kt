/*
 * Immutable value holder for ad download context; id defaults to "0", and @JvmOverloads lets Java
 * callers omit trailing fields.
 */
package com.bytedance.ies.android.rifle.initializer.ad.download.util

import org.json.JSONObject

data class RifleAdDownloadExtObj @JvmOverloads constructor(
    val refer: String? = null,
    val adExtraData: JSONObject? = null,
    val id: String = "0",
    val logExtra: String? = null,
    val groupId: String? = null,
    val clickTrackUrlList: List<String>? = null
)
