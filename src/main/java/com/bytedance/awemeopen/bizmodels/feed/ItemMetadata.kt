/*
 * Holds a count, label and description, converted by ExtraAsStringAdapter for Gson.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(ExtraAsStringAdapter::class)
class ItemMetadata {
    var count: Int? = null
    var label: String? = null
    var description: String? = null
}
