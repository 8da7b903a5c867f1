/*
 * Carries the parameters of one comment page: video and author ids, comment settings, tracking
 * strings and a bottom margin. The with* setters build it up by chaining. It travels as a
 * Parcelable: writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. Nullable Ints go through writeValue/readValue so null survives the round trip, and
 * strings that read back as null become "".
 */
package com.bytedance.awemeopen.apps.framework.comment

import android.os.Parcel
import android.os.Parcelable

class CommentPageParam() : Parcelable {
    var awemeId: String = ""
    var authorOpenId: String = ""
    var isEnableComment: Boolean = false
    var commentCount: Long = 0L
    var followerCount: Int? = null
    var isFamiliar: Int? = null
    var eventType: String = ""
    var imprId: String = ""
    var groupSource: String = ""
    var previousPage: String = ""
    var hostRawData: String = ""
    var bottomMargin = 0
    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both, or every later read takes the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        awemeId = parcel.readString()?: ""
        authorOpenId = parcel.readString()?: ""
        // writeToParcel stores 1 or 0; any non-zero byte reads back as true.
        isEnableComment = parcel.readByte() != 0.toByte()
        commentCount = parcel.readLong()
        // readValue returns null for a value written as null. The as? cast also turns a non-Int
        // into null instead of throwing.
        followerCount = parcel.readValue(Int::class.java.classLoader) as? Int
        isFamiliar = parcel.readValue(Int::class.java.classLoader) as? Int
        eventType = parcel.readString()?: ""
        imprId = parcel.readString()?: ""
        groupSource = parcel.readString()?: ""
        previousPage = parcel.readString()?: ""
        hostRawData  = parcel.readString()?: ""
        bottomMargin = parcel.readInt()
    }
    /**
     * Each setter changes this instance and returns it.
     * CommentPageParam().withAwemeId(id).withBottomMargin(120) therefore builds a single object,
     * and anyone holding a reference to it sees the changes.
     */
    fun withAwemeId(awemeId: String): CommentPageParam {
        this.awemeId = awemeId
        return this
    }

    fun withAuthorOpenId(authorOpenId: String): CommentPageParam {
        this.authorOpenId = authorOpenId
        return this
    }

    fun withEnableComment(enableComment: Boolean): CommentPageParam {
        this.isEnableComment = enableComment
        return this
    }

    fun withCommentCount(commentCount: Long): CommentPageParam {
        this.commentCount = commentCount
        return this
    }

    fun withFollowerCount(followerCount: Int?): CommentPageParam {
        this.followerCount = followerCount
        return this
    }

    fun setIsFamiliar(isFamiliar: Int?): CommentPageParam {
        this.isFamiliar = isFamiliar
        return this
    }

    fun withEventType(eventType: String): CommentPageParam {
        this.eventType = eventType
        return this
    }

    fun withImprId(imprId: String): CommentPageParam {
        this.imprId = imprId
        return this
    }

    fun withHostRawData(hostRawData: String): CommentPageParam {
        this.hostRawData = hostRawData
        return this
    }

    fun withPreviousPage(previousPage: String): CommentPageParam {
        this.previousPage = previousPage
        return this
    }

    fun withGroupSource(groupSource: String): CommentPageParam {
        this.groupSource = groupSource
        return this
    }

    fun withBottomMargin(bottomMargin: Int): CommentPageParam {
        this.bottomMargin = bottomMargin
        return this
    }

    /**
     * Keep this order in step with the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(awemeId)
        parcel.writeString(authorOpenId)
        // A Boolean is written as a single byte, 1 or 0.
        parcel.writeByte(if (isEnableComment) 1 else 0)
        parcel.writeLong(commentCount)
        parcel.writeValue(followerCount)
        parcel.writeValue(isFamiliar)
        parcel.writeString(eventType)
        parcel.writeString(imprId)
        parcel.writeString(groupSource)
        parcel.writeString(previousPage)
        parcel.writeString(hostRawData)
        parcel.writeInt(bottomMargin)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<CommentPageParam> {
        override fun createFromParcel(parcel: Parcel): CommentPageParam {
            return CommentPageParam(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<CommentPageParam?> {
            return arrayOfNulls(size)
        }
    }

}
