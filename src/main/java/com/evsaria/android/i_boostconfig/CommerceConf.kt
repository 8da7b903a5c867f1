/*
 * Gson-mapped commerce config: each field binds to the snake_case JSON key named in its annotation
 * and stays null when that key is absent.
 */
package com.evsaria.android.i_boostconfig

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CommerceConf : Serializable {

    /**
     * 小店的跳转schema
     */
    @SerializedName("shop_schema")
    var shopSchema: String? = null

    /**
     * 工具站的跳转schema
     */
    @SerializedName("tool_box_schema")
    var toolBoxSchema: String? = null

    @SerializedName("window_url")
    var windowUrl: String? = null
}
