/*
 * Holds the room and anchor details of a live room, filled by Gson under the listed JSON names,
 * plus one callback marker that has no JSON name.
 */
package com.evsaria.android

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.m_live_saas.LiveSaasMarker

import java.io.Serializable

class LiveInfo: Serializable {

    @SerializedName("room_id")
    var roomId: String? = null

    @SerializedName("anchor_open_id")
    var anchorOpenId: String? = null

    @SerializedName("saas_live_title")
    var saasLiveTitle: String? = null

    @SerializedName("saas_user_name")
    var saasAnchorName: String? = null

    @SerializedName("saas_user_avatar")
    var saasAnchorAvatar: ImageModel? = null

    @SerializedName("saas_user_fans_count")
    var saasAnchorFansCount: String? = null

    /**
     * If the object set here does not implement Serializable, Java serialization of the enclosing
     * LiveInfo throws NotSerializableException.
     */
    var enterLiveRoomInfoCallback: LiveSaasMarker? = null

}
