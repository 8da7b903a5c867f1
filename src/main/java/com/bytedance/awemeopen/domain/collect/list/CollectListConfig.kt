/*
 * Bundles a user open id supplier, a fetch function with listCollectItems' parameters and an
 * optional callback; reading the lateinit members before they are set throws.
 */
package com.bytedance.awemeopen.domain.collect.list

import com.bytedance.awemeopen.domain.base.repo.ApiResult

class CollectListConfig {
    lateinit var userHolder: () -> String
    lateinit var collectRepo: (
        cursor: Long,
        count: Int,
        itemType: String,
        userOpenId: String,
    ) -> ApiResult<CollectListResult>
    var callback: CollectCallback? = null
}
