/*
 * Holds an optional JSON object that only this class may assign.
 */
package com.bytedance.android.ad.security.adlp.settings

import org.json.JSONObject

class ScriptConfig {
    var json: JSONObject? = null
        private set
}
