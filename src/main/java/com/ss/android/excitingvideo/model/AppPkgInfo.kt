/*
 * Holds an app package's developer name, permission and policy links, version name and show type,
 * mapped from snake_case JSON keys by Gson.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

data class AppPkgInfo(
        @SerializedName("developer_name")
        val developerName: String? = null,
        @SerializedName("permission_url")
        val permissionUrl: String? = null,
        @SerializedName("policy_url")
        val policyUrl: String? = null,
        @SerializedName("version_name")
        val versionName: String? = null,
        @SerializedName("show_type")
        val showType: Int = 0) {

}
