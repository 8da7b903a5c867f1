/*
 * Immutable bundle of host cover image URL, size, excluded height and loading delay, all
 * defaulted.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

data class HostCoverParam(
    val hostCoverUrl: String? = null,
    val hostCoverWidth: Int = 0,
    val hostCoverHeight: Int = 0,
    val excludedHeight : Int = 0,
    val doubleBallLoadingDelay: Long = 0,
)
