/*
 * Callback through which the host reports whether its handling completed, together with a JSON
 * object.
 */
package com.bytedance.awemeopen.export.api.host

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
interface IHandleByHostCallback {

    /**
     * @param isComplete 是否消费完成
     */
    fun handleByHost(isComplete: Boolean, jsonObject: JSONObject)

}
