package com.bytedance.awemeopen.bizmodels.user

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.platform.auth.EventMarker
import com.bytedance.awemeopen.bizmodels.platform.login.PermissionRequester
import com.bytedance.awemeopen.bizmodels.platform.thirdparty.DialogLauncher

/**
 * 业务方需要实现的提供者接口
 */
interface LoginHostProvider {
    // 登录请求处理
    val loginHandler: PermissionRequester
    // 第三方登录处理
    val thirdPartyHandler: DialogLauncher
    // 授权事件处理
    val authHandler: EventMarker
    // 登录成功回调
    val loginSuccessCallback: (Activity?, LoginMethod, String) -> Unit
    // 登录错误回调
    val loginErrorCallback: (Activity?, LoginMethod, String, Int, String) -> Unit
}
