/*
 * Loads three auth strings from string resources and picks the sub-object of an auth config JSON
 * for a network type, falling back to an empty object.
 */
package com.evsaria.android.mi.business.upload

import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONObject

class AuthStrings {
    companion object {
        @JvmField
        val publishAuth: String = ContextSupplier.applicationContext.getString(R.string.publish_auth)
        @JvmField
        val commentAuth: String = ContextSupplier.applicationContext.getString(R.string.comment_auth)
        @JvmField
        val jsbAuth: String = ContextSupplier.applicationContext.getString(R.string.jsb_auth)

        @JvmStatic
        fun getConfigForNetwork(authConfig: JSONObject?, type: BaseNetworkUtils.NetworkType): JSONObject {
            // WIFI maps to "wifi", MOBILE_4G maps to "_4g", and every other type maps to "mobile".
            val subJsonKey = when (type) {
                BaseNetworkUtils.NetworkType.WIFI -> "wifi"
                BaseNetworkUtils.NetworkType.MOBILE_4G -> "_4g"
                else -> "mobile"
            }
            var subJson: JSONObject? = null
            if (authConfig != null) {
                subJson = authConfig.optJSONObject(subJsonKey)
            }
            // A null config, or a key that is missing or not an object, yields a new empty
            // JSONObject, so the result is never null.
            if (subJson == null) {
                subJson = JSONObject()
            }
            return subJson
        }
    }
}
