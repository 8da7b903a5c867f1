// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge.XBridgeMethodProvider): hands out the bridge method
// registered under a name when a call for it arrives.
package com.bytedance.ies.xbridge

interface XBridgeMethodProvider {
    fun provideMethod(): XBridgeMethod
}
