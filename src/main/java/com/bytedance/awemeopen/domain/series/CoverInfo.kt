/*
 * Gson-mapped cover image for an album or an episode, holding its size, style, audit data and URL.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class CoverInfo : Cloneable {
    @SerializedName("PhotoId")
    private var photoId: Long = 0

    @SerializedName("Width")
    var width: Int = 0
        private set

    @SerializedName("Height")
    var height: Int = 0
        private set

    /**
     * Album.coverUrl selects the first cover whose style equals 2.
     */
    @SerializedName("Style")
    var style: Int = 0
        private set

    @SerializedName("DisplayForbidden")
    private var displayForbidden: Int = 0

    /**
     * The audit status appears both here and inside photoAuditInfo, each read from its own key.
     */
    @SerializedName("AuditStatus")
    private var auditStatus: Int = 0

    @SerializedName("PhotoAuditInfo")
    private var photoAuditInfo: PhotoAudit? = null

    /**
     * Album.coverUrl returns this value as it stands once the style matches.
     */
    @SerializedName("Url")
    var url: String = ""
        private set

    /**
     * Shallow copy: photoAuditInfo is shared with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
