/*
 * Nullable profile fields of a live ad's owner, including avatar thumbnail URLs.
 */
package com.bytedance.awemeopen.bizmodels.ad

data class LiveAdOwnerModel(val userOpenId: String?,
                            val nickname: String?,
                            val userDesc: String?,
                            val avatarThumb: List<String>?)
