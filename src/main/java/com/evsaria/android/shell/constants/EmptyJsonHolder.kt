/*
 * Holds one shared empty JSONObject exposed as a static field.
 */
package com.evsaria.android.shell.constants

import kotlin.jvm.JvmField
import org.json.JSONObject

object EmptyJsonHolder {

    @JvmField
    val emptyJson: JSONObject = JSONObject()
}
