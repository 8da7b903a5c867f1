// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): the answer of a bridge method (code 1 success,
// 0 error, -2 no such method, -1 not allowed), with a message and data.
package com.bytedance.sdk.bridge.model

import org.json.JSONObject

class BridgeResult(val code: Int, val message: String?, val data: JSONObject?) {

    fun toJSON(): JSONObject {
        val json = JSONObject()
        json.put("code", code)
        json.put("msg", message ?: "")
        json.put("data", data ?: JSONObject())
        return json
    }

    override fun toString(): String = toJSON().toString()

    /** The result codes as an enum (Java callers write BridgeResult.CODE.SUCCESS.getValue()). */
    enum class CODE(val value: Int) {
        SUCCESS(CODE_SUCCESS), ERROR(CODE_ERROR), NO_PRIVILEGE(CODE_NO_PRIVILEGE), NOT_FOUND(CODE_NOT_FOUND)
    }

    companion object {
        const val CODE_SUCCESS = 1
        const val CODE_ERROR = 0
        const val CODE_NO_PRIVILEGE = -1
        const val CODE_NOT_FOUND = -2

        @JvmStatic
        @JvmOverloads
        fun createSuccessResult(data: JSONObject? = null, msg: String? = null): BridgeResult =
            BridgeResult(CODE_SUCCESS, msg ?: "success", data)

        @JvmStatic
        @JvmOverloads
        fun createErrorResult(msg: String? = null, data: JSONObject? = null): BridgeResult =
            BridgeResult(CODE_ERROR, msg ?: "error", data)

        @JvmStatic
        fun createMethodNotFoundResult(name: String?): BridgeResult =
            BridgeResult(CODE_NOT_FOUND, "the method $name is not found", null)

        @JvmStatic
        fun createNoPrivilegeResult(name: String?): BridgeResult =
            BridgeResult(CODE_NO_PRIVILEGE, "the method $name is not allowed here", null)
    }
}
