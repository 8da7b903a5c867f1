/*
 * Corner label text and mark type for a banner; markType defaults to BannerCornerMarkType.Unknown
 * (0).
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BannerCornerMark : Serializable {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("mark_type")
    var markType: Int? = BannerCornerMarkType.Unknown
}
