/*
 * Names the item and author that a dislike applies to.
 */
package com.bytedance.awemeopen.common.core.dislike

data class DislikeModel(
    val authorOpenId: String,
    val aid: String,
    val requireAutoLogin: Boolean,
    val imprId: String? = ""
)
