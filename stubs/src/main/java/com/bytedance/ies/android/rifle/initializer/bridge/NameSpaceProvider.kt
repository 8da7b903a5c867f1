// Stand-in for the Rifle hybrid-container SDK (initializer.bridge.NameSpaceProvider): the XBridge namespace of the container's methods.
package com.bytedance.ies.android.rifle.initializer.bridge

import com.bytedance.ies.xbridge.api.INameSpaceProvider

class NameSpaceProvider : INameSpaceProvider {
    override fun getNameSpace(): String = "rifle_x_bridge"
}
