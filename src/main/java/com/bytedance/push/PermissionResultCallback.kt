/*
 * Handles push registration results by asking PushService for notification permission, passing
 * false and an empty completion callback.
 */
package com.bytedance.push

import com.bytedance.push.interfaze.RegisterResultCallback
import com.evsaria.android.m_push.PushService

// 推送注册结果回调：注册成功且结果为 10 时申请通知权限
class PermissionResultCallback : RegisterResultCallback {
    override fun onRegisterResult(isSuccess: Boolean, result: Int) {
        if (isSuccess && 10 == result) {
            PushService.inst.requestNotificationPermission(false) {}
        }
    }

}
