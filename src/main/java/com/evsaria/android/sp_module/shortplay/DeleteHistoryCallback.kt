/*
 * Waits for init, then passes the id list to c.a and forwards that outcome, or the init failure
 * message, to the wrapped SimpleCallback.
 */
package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.core.a.d.b
import com.bytedance.sdk.djx.net.callback.c

class DeleteHistoryCallback(
    private val list: List<Long>,
    private val callback: SimpleCallback
) :
    SimpleCallback {
    override fun onSuccess() {
        com.bytedance.sdk.djx.core.a.c.c.a(list, object : c<b> {
            override fun a(data: b?) {
                callback.onSuccess()
            }

            // A null msg becomes the text "null" through toString.
            override fun a(code: Int, msg: String?, data: b?) {
                callback.onFailure(msg.toString())
            }

        })
    }

    override fun onFailure(message: String) {
        callback.onFailure(message)
    }

}
