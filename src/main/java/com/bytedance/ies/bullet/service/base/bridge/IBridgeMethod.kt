package com.bytedance.ies.bullet.service.base.bridge

import com.bytedance.ies.bullet.service.base.IReleasable
import org.json.JSONObject

interface IBridgeMethod : IReleasable, IGenericBridgeMethod {
    companion object {
        /**
         * Error code with the fixed value -2. Keep it stable if callers compare against it.
         */
        const val CODE_BRIDGE_METHOD_NOT_FOUND = -2
    }

    /**
     * A separate type from IStateBridgeMethod.Access, even though the constants match.
     */
    enum class Access {
        PUBLIC, PRIVATE, PROTECT,
        SECURE
    }

    /**
     * Who may call the method: PUBLIC from any page, PROTECT from safe hosts, PRIVATE from
     * allowed hosts only. Public unless the method says otherwise.
     */
    val access: Access
        get() = Access.PUBLIC

    /**
     * 开始实现方法
     */
    fun handle(
        params: JSONObject, callback: ICallback
    )

    interface ICallback : IGenericBridgeMethod.ICallback {

        fun onComplete(data: JSONObject)

        fun onError(code: Int, message: String)

        fun onError(code: Int, message: String, data: JSONObject)
    }
}
