// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge.IDLXBridgeMethod): a bridge method in its IDL form (older
// package): name, access, the context provider factory it reaches the container through, and a handler taking
// the params as a map and answering with a map.
package com.bytedance.ies.xbridge

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

interface IDLXBridgeMethod {
    val name: String

    val access: Access
        get() = Access.PRIVATE

    var providerFactory: XContextProviderFactory?

    fun realHandle(params: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit)

    enum class Access { PUBLIC, PROTECT, PRIVATE, SECURE }
}
