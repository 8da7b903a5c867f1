/*
 * Maps only the JSON key "3" to playNumber; Gson skips any other keys in the object.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MiniGameSubLabelMap : Serializable {

    @SerializedName("3")
    var playNumber: MiniGameSubLabel? = null

}
