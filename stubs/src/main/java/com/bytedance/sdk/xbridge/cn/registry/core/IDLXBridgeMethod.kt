// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge): a bridge method in its IDL form: name, access, and a handler taking
// the params as a map and answering with a map.
package com.bytedance.sdk.xbridge.cn.registry.core

interface IDLXBridgeMethod {
    val name: String

    val access: Access
        get() = Access.PRIVATE

    fun realHandle(params: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit)

    /** value: the access level's name in auth configs. */
    enum class Access(val value: String) {
        PUBLIC("public"), PROTECT("protected"), PRIVATE("private"), SECURE("secure")
    }
}
