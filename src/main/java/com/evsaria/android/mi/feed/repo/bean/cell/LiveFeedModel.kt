/*
 * Serializable holder for a live entry's text, cover image and owner, with the raw live JSON kept
 * as an unparsed string.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.mi.usercenter.model.UserInfo

import java.io.Serializable

class LiveFeedModel : Serializable {

    @SerializedName("text")
    var text: String? = null

    @SerializedName("cover")
    var cover: ImageModel? = null

    @SerializedName("owner")
    var liveUser: UserInfo? = null

    @SerializedName("raw_live_info")
    var roomRawStr:String? = null

    /**
     * This has no SerializedName, so Gson matches it by its field name; nothing here fills it.
     */
    var roomData: Any? = null
}
