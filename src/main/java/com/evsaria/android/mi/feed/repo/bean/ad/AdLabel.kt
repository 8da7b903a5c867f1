/*
 * Gson-mapped ad label with its text, text colour and label colour strings, each defaulting to
 * empty.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AdLabel : Serializable {
    @SerializedName("text")
    var text: String? = ""

    @SerializedName("color_text")
    var textColor: String? = ""

    @SerializedName("color")
    var labelColor: String? = ""
}
