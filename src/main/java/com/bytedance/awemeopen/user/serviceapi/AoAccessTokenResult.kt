/*
 * Holds an access token result; expireAt is private, yet the data class still uses it in equals.
 */
package com.bytedance.awemeopen.user.serviceapi

data class AoAccessTokenResult(
    val accessToken: String?,
    val openId: String?,
    val nickName: String?,
    val loginChannel: String?,
    private val expireAt: Long
)
