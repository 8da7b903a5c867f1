/*
 * Describes a medal parsed by Gson: its icon, id, name, condition, schema and an optional Extra
 * holding start and end colors for text and text background. Medal, Extra and Color all implement
 * Serializable.
 */
package com.evsaria.android.base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Medal : Serializable {

    @SerializedName("icon")
    var icons: ImageModel? = null
    @SerializedName("medal_id")
    var id: Int = 0
    @SerializedName("medal_name")
    var name: String? = ""
    @SerializedName("medal_condition")
    var condition: String? = ""
    @SerializedName("schema")
    var schema: String? = ""
    @SerializedName("extra")
    var extra: Extra? = null

    class Extra : Serializable {
        @SerializedName("TextColorStart")
        var textColorStart: Color? = null
        @SerializedName("TextColorEnd")
        var textColorEnd: Color? = null
        @SerializedName("TextBgColorStart")
        var textBgColorStart: Color? = null
        @SerializedName("TextBgColorEnd")
        var textBgColorEnd: Color? = null
    }

    class Color : Serializable {
        @SerializedName("color")
        var value: String? = null
        /**
         * alpha stays 1 when the JSON omits the alpha key, because Gson builds Color through its
         * no-arg constructor.
         */
        @SerializedName("alpha")
        var alpha: Float? = 1f
    }
}
