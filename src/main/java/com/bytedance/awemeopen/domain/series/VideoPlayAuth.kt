/*
 * Holds a video play authorization as Gson reads it, each field filled by reflection under its
 * SerializedName key, and clone gives a shallow copy.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class VideoPlayAuth : Cloneable {
    /**
     * The setter is private, so vid changes only through deserialization or clone.
     */
    @SerializedName("Vid")
    var vid: String? = null
        private set

    @SerializedName("PlayAuthToken")
    private var playAuthToken: String? = null

    @SerializedName("BusinessToken")
    private var businessToken: String? = null

    @SerializedName("AuthToken")
    private var authToken: String? = null

    @SerializedName("ForbiddenReason")
    private var forbiddenReason: String? = null

    /**
     * Numeric fields keep 0 when the JSON lacks their key.
     */
    @SerializedName("Duration")
    private var duration = 0.0

    @SerializedName("RealDuration")
    private var realDuration = 0.0

    @SerializedName("MultiDeviceOneDayLimit")
    private var multiDeviceOneDayLimit = 0

    @SerializedName("VideoModelJson")
    private var videoModelJson: String? = null

    @SerializedName("KeyToken")
    private var keyToken: String? = null

    @SerializedName("Name")
    private var name: String? = null

    /**
     * Object.clone copies fields shallowly; declaring Cloneable on the class keeps it from
     * throwing CloneNotSupportedException.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * vid and videoModelJson are the only fields callers read.
     */
    fun getVideoModelJson(): String? {
        return videoModelJson
    }
}
