// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): web pages send and receive JSON objects.
package com.bytedance.ies.xbridge.platform.web

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.api.PlatformDataProcessor
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONObject

open class WebPlatformDataProcessor : PlatformDataProcessor {
    override val platformType: XBridgePlatformType = XBridgePlatformType.WEB

    override fun transformParams(params: Any?): Map<String, Any?> = when (params) {
        is JSONObject -> XReadableJSONUtils.jsonObjectToMap(params)
        is String -> if (params.isEmpty()) emptyMap() else XReadableJSONUtils.jsonObjectToMap(JSONObject(params))
        else -> emptyMap()
    }

    override fun transformResult(result: Map<String, Any?>): Any = XReadableJSONUtils.mapToJSONObject(result)
}
