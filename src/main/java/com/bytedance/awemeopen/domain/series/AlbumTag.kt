/*
 * Gson-mapped tag attached to an album through Album.albumTagList. Only the id can be read outside
 * the class, and clone returns a shallow copy.
 */
package com.bytedance.awemeopen.domain.series

import com.google.gson.annotations.SerializedName

class AlbumTag : Cloneable {
    @SerializedName("Id")
    var id: Long = 0
        private set

    @SerializedName("TagName")
    private var tagName: String? = null

    @SerializedName("Attribute")
    private var attribute: String? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
