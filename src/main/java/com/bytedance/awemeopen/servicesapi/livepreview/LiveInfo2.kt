package com.bytedance.awemeopen.servicesapi.livepreview

/** A live room as the host's live service describes it (owner, source, stream, room type), read by the live feed item and its events. */
open class LiveInfo2 {
    var ownerId: Long? = null
    var sourceId: Long? = null
    var streamId: Long? = null
    var roomType: Int? = null
    /** The anchor, shown as a profile header. */
    var openId: String? = null
    var nickname: String? = null
    var signature: String? = null
    var avatarUrls: List<String>? = null

    open fun getRoomId(): String? = null
    fun roomId(): String? = getRoomId()
    fun ownerId(): Long? = ownerId
    fun streamId(): Long? = streamId
    fun roomType(): Int? = roomType
}
