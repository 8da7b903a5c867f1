/*
 * Gson-mapped access entry for one album, stored as a value in Album.albumControlMap. Only
 * displayForbidden can be read outside the class, and SeriesInfo.isUnlockFlagSet compares it with
 * 1.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class AlbumAccess : Cloneable {
    @SerializedName("AlbumId")
    private var albumId: Long = 0

    @SerializedName("AppId")
    private var appId: Long = 0

    /*是否被禁*/
    @SerializedName("DisplayForbidden")
    var displayForbidden: Long = 0
        private set

    @SerializedName("DisplayControl")
    private var displayControl: Long = 0

    @SerializedName("InteractionControl")
    private var interactionControl: Long = 0

    /**
     * Every field is a primitive, so the shallow copy shares no state with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
