/*
 * Holder for live-stream ad data: title, cover and avatar images, watch and fan counts,
 * description, stream and saas strings, and the full extra JSON. Every field starts null and has
 * no SerializedName.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.evsaria.android.base.model.ImageModel

import java.io.Serializable

import org.json.JSONObject

class AdPangolinLiveData : Serializable {

    var title: String? = null
    var coverUrl: String? = null
    var avatarImageModel: ImageModel? = null
    var source: String? = null
    var watchNumber: Long? = null
    var fansNumber: Long? = null
    var description: String? = null
    var streamData: String? = null
    var saasInfo: String? = null
    var coverImageModel: ImageModel? = null
    var totalExtraData: JSONObject? = null
}
