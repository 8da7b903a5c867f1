/*
 * Wraps callback data with a cache status, which defaults to 5, and optional extra values.
 */
package com.evsaria.android.sp_module.sp_feed.model

data class ModelResult<T>(
    var data: T,
    var cacheStatus: Int = 5,
    var extra: HashMap<String, Any>? = null
) {
    companion object
}
