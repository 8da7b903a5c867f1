package com.bytedance.sdk.bdlynx.template.provider.core

/** :nodoc: */
class GroupConfig(
    private val version: String,
    val cardConfigs: Map<String, CardConfig>
) {

}
