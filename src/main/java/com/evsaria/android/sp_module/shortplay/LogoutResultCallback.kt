/*
 * Forwards a logout token update to SimpleCallback, dropping the returned data; a null error
 * message becomes the text "null".
 */
package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.Djx
import com.bytedance.sdk.djx.model.f
import com.bytedance.sdk.djx.model.UserInfo

class LogoutResultCallback(private val callback: SimpleCallback) : Djx.DefaultExecutor<UserInfo> {
    override fun onSuccess(data: UserInfo?, result: f?) {
        callback.onSuccess()
    }

    override fun onError(code: Int, msg: String?) {
        callback.onFailure(msg.toString())
    }

}
