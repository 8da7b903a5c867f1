/*
 * Has no fields; convert disregards its argument and always hands back a fresh, empty mutable map.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XMakePhoneCallMethodResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XMakePhoneCallMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            return map
        }
    }
}
