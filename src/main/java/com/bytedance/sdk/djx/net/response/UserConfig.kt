/*
 * Holds a user's profile and settings; teenPw is the only field that may be null.
 */
package com.bytedance.sdk.djx.net.response

data class UserConfig(
    val userId: String,
    val userType: Int,
    val userOUID: String,
    val loginType: String,
    val recommendSwitch: Boolean,   // 千人千面是否开启
    val nickName: String,
    val avatarUrl: String,
    val teenPw: String?,        // 可空
)
