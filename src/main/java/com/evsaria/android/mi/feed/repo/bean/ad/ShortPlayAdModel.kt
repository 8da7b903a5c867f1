/*
 * A serializable holder that carries one LiveInfo under the ____local_live_info JSON key; it is
 * null when the key is absent.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import com.evsaria.android.LiveInfo
import java.io.Serializable

class ShortPlayAdModel: Serializable {

    @SerializedName("____local_live_info")
    var liveInfo: LiveInfo? = null
}
