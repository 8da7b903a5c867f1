/*
 * Serializable holder for one cover image read from the "cover" key; it is null when the key is
 * absent.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel

import java.io.Serializable

class TailCardCover : Serializable {

    @SerializedName("cover")
    var cover: ImageModel? = null
}
