/*
 * Converts an access token result into AuthInfo, turning a null token or openId into an empty
 * string while passing the nickname and login channel through.
 */
package com.bytedance.awemeopen.domain.user

import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.user.serviceapi.AoAccessTokenResult as AccessTokenResult

fun AccessTokenResult.toAccessTokenResult(): AuthInfo {
    return AuthInfo(accessToken ?: "", openId ?: "", nickName, loginChannel)
}
