/*
 * Standard login service that sets a listener for one-key login errors, checks login state, starts
 * login from an Activity and logs out.
 */
package com.bytedance.awemeopen.user.serviceapi.normal

import android.app.Activity
import com.bytedance.awemeopen.user.serviceapi.LoginCallback
import com.bytedance.awemeopen.user.serviceapi.NormalLoginListener
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

/**
 * 标准登录接口
 * */
@BdpService(
    desc = "",
    category = "标准登录接口",
    since = "1.1.5",
    owner = "jdoe",
    title = "标准登录接口"
)
interface AoNormalLoginService : IBdpService {

    /**
     * The only callback on NormalLoginListener has an empty default body, so overriding it is
     * optional.
     */
    fun setLoginListener(listener: NormalLoginListener)

    fun isLoggedIn(): Boolean

    fun login(activity: Activity, requestCode: String, callback: LoginCallback)

    fun logout()
}
