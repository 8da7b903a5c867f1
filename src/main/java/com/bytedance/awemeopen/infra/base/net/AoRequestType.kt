/*
 * Maps request-library labels to the two request types, and value keeps each type's label.
 */
package com.bytedance.awemeopen.infra.base.net

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

@Keep
enum class AoRequestType(val value: String) {
    OK("okhttp"),
    HOST("host");

    companion object {
        @JvmStatic
        fun from(s: String): AoRequestType {
            // Alias of parse.
            return parse(s)
        }

        @JvmStatic
        fun parse(requestType: String): AoRequestType {
            return when {
                // "ttnet" and "host" map to HOST whatever their case; anything else, including ""
                // and "okhttp", falls back to OK.
                requestType.equals("ttnet", true) -> HOST
                requestType.equals("host", true) -> HOST
                else -> OK
            }
        }
    }
}
