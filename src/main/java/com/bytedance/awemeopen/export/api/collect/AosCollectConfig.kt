/*
 * Immutable collect switch, enabled by default.
 */
package com.bytedance.awemeopen.export.api.collect

data class AosCollectConfig(
    val isEnableCollect: Boolean = true
)
