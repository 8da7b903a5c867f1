/*
 * isDisableFingerPrint is true only for a positive disable_finger_print; absent means false.
 */
package com.bytedance.android.ad.security.adlp.settings

import org.json.JSONObject

class FingerPrintConfig(
    val json: JSONObject
) {

    val isDisableFingerPrint: Boolean =
        json.optInt("disable_finger_print", 0) > 0

}
