/*
 * Phone one-key login service offering an availability check, a prefetch, login from an Activity,
 * and a phone-number request with its own callback type.
 */
package com.bytedance.awemeopen.user.serviceapi.onekey

import android.app.Activity
import com.bytedance.awemeopen.user.serviceapi.LoginCallback
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

/**
 * 手机号一键登录接口
 * */
@BdpService(
    desc = "",
    category = "手机号一键登录接口",
    since = "1.1.5",
    owner = "jdoe",
    title = "手机号一键登录接口"
)
interface AoOneKeyLoginService : IBdpService {
    fun isAvailable(): Boolean
    fun prefetch()
    fun oneKeyLogin(activity: Activity, requestCode: String, callback: LoginCallback)
    /**
     * Uses OneKeyLoginCallback rather than LoginCallback, and needs no Activity.
     */
    fun requestPhoneNumber(requestCode: String, callback: OneKeyLoginCallback)
}
