package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.k.a
import com.bytedance.sdk.djx.model.f
import com.bytedance.sdk.djx.model.h

/**
 * Adapts the SDK login result. The returned data is not passed on.
 */
class LoginResultCallback(private val callback: SimpleCallback) : a<h> {
    override fun a(data: h?, result: f?) {
        callback.onSuccess()
    }

    override fun a(code: Int, msg: String?) {
        // A null msg reaches the caller as the string "null".
        callback.onFailure(msg.toString())
    }

}
