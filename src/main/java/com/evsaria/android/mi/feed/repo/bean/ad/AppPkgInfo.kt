/*
 * Gson-mapped app package details shown with a download ad: version, developer, three landing-page
 * URLs, and a showType that chooses how they are displayed.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppPkgInfo : Serializable {

    /**
     * 应用版号
     */
    @SerializedName("version_name")
    var versionName: String? = null

    /**
     * 开发人员
     */
    @SerializedName("developer_name")
    var developerName: String? = null

    /**
     * 应用说明落地页
     */
    @SerializedName("desc_url")
    var descUrl: String? = null

    /**
     * 应用权限落地页
     */
    @SerializedName("permission_url")
    var permissionUrl: String? = null

    /**
     * 应用隐私落地页
     */
    @SerializedName("policy_url")
    var policyUrl: String? = null

    /**
     * 应用描述信息类型 0:不展示  1:直接展示 2:卡片展示
     */
    @SerializedName("show_type")
    var showType: Int = 0

    /**
     * These are the values for showType: 0 hides the details, 1 shows them directly and 2 shows
     * them as a card. showType defaults to 0.
     */
    companion object {
        const val APP_PKG_SHOW_TYPE_NONE = 0
        const val APP_PKG_SHOW_TYPE_DIRECT = 1
        const val APP_PKG_SHOW_TYPE_CARD = 2
    }
}
