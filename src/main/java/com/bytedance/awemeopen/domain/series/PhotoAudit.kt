/*
 * Gson-mapped audit record for a photo, held by CoverInfo. Both fields are private, and clone
 * returns a shallow copy.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class PhotoAudit : Cloneable {
    /**
     * The key here is lowercase photoId, unlike PhotoId in CoverInfo, so the two read different
     * JSON names.
     */
    @SerializedName("photoId")
    private var photoId: Long = 0

    @SerializedName("AuditStatus")
    private var auditStatus = 0

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
