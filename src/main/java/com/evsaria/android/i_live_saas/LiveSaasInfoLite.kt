/*
 * Serializable model that Gson fills from snake_case JSON keys; every field is nullable except the
 * direct-live flag.
 */
package com.evsaria.android.i_live_saas

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import java.io.Serializable

class LiveSaasInfoLite : Serializable {
    /**
     * Typed as Any?, so callers must check the runtime type Gson produced before using it.
     */
    @SerializedName("room_info")
    var room: Any? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("user_cover")
    var liveCover: ImageModel? = null

    @SerializedName("user_count")
    var userCount: String? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * Defaults to true, so a payload without is_live_direct leaves it true, because the class's
     * no-arg constructor runs the initializer.
     */
    @SerializedName("is_live_direct")
    var isLiveDirect = true

    @SerializedName("width_and_height")
    var widthAndHeightRate: Float? = null
}
