// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): turns a platform's call params into the bridge's form and back.
package com.bytedance.ies.xbridge.api

import com.bytedance.ies.xbridge.XBridgePlatformType

interface PlatformDataProcessor {
    val platformType: XBridgePlatformType

    /** The params as the bridge method reads them. */
    fun transformParams(params: Any?): Map<String, Any?>

    /** The answer as the platform sends it back. */
    fun transformResult(result: Map<String, Any?>): Any
}
