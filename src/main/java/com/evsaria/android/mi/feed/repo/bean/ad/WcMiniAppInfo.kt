/*
 * Serializable record that Gson fills from the snake_case keys given in each @SerializedName. Its
 * strings default to empty, and its three Int? fields default to 1 when the key is absent.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WcMiniAppInfo : Serializable {

    @SerializedName("adv_id")
    var advId: String = ""

    @SerializedName("site_id")
    var siteId: String = ""

    @SerializedName("wc_miniapp_sdk")
    var wcMiniAppSdk: String = ""

    @SerializedName("wc_miniapp_link")
    var wcMiniAppLink: String = ""

    @SerializedName("wc_skip_type")
    var wcSkipType: Int? = 1    // 跳转方式

    @SerializedName("wc_open_method")
    var wcOpenMethod: Int? = 1

    @SerializedName("wc_app_type")
    var wcAppType: Int? = 1
}
