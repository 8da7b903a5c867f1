/*
 * Models one comment as Gson reads it from JSON, including nested replies of the same type, its
 * author, sticker, images and a linked Aweme. Most serialized fields can be read from outside but
 * set only inside the class, while reply lists, reply totals, text, counts and status stay
 * writable. Transient fields hold local display state that Gson leaves out. Identity rests on cid
 * alone, so equals and hashCode agree with each other.
 */
package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.sticker.Sticker
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

public open class Comment2 {
    @SerializedName("cid")
    @JvmField
    public var cid: String = ""

    @SerializedName("text")
    public var text: String = ""

    @SerializedName("aweme_id")
    private var awemeId: String = ""

    @SerializedName("reply_id")
    private var replyId: String = ""

    @SerializedName("digg_count")
    public var diggCount: Int = 0

    @SerializedName("create_time")
    public var createTime: Long = 0
        private set

    @SerializedName("status")
    public var status: Int = 0

    @SerializedName("user")
    public var user: User? = null
        private set

    @SerializedName("user_digged")
    public var userDigged: Int = 0

    @SerializedName("text_extra")
    public var textExtra: List<TextExtraStruct>? = null
        private set

    @SerializedName("label_type")
    public var labelType: Int = 0
        private set

    @SerializedName("forward_id")
    private var forwardId: String? = ""

    @SerializedName("reply_to_username")
    public var replyToUsername: String? = ""
        private set

    @SerializedName("reply_to_reply_id")
    public var replyToReplyId: String? = ""
        private set

    /**
     * Replies are Comment2 instances themselves, so a thread nests recursively, and the list stays
     * null when the key is missing from the JSON.
     */
    @SerializedName("reply_comment")
    @JvmField
    public var replyComments: MutableList<Comment2>? = null

    @SerializedName("reply_comment_total")
    @JvmField
    public var replyCommentTotal: Long = 0

    @SerializedName("reply_collapse_count")
    public var replyCollapseCount: Int? = null
        private set

    @SerializedName("sticker")
    public var sticker: Sticker? = null
        private set

    @SerializedName("alias_aweme")
    public var aliasAweme: Aweme? = null
        private set

    @SerializedName("label_text")
    public var labelText: String = ""

    @SerializedName("image_list")
    public var imageList: MutableList<CommentImageStruct>? = null
        private set

    public var level: Int = 0

    public var isPinned: Boolean = false
        private set

    @Transient
    private val placeholder = ""

    /**
     * Gson skips transient fields, so a parsed comment keeps this freshly built FoldConfig rather
     * than any value from the JSON.
     */
    @Transient
    public var foldConfig: FoldConfig? = FoldConfig()
        private set

    @Transient
    public var translatedText: String = ""

    /**
     * Comments with the same cid compare equal even if their text or counts differ, so two objects
     * with cid "42" are equal. The javaClass check means an instance of a subclass never equals a
     * plain Comment2.
     */
    public override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }
        val comment2 = o as Comment2
        return if (cid != null) cid == comment2.cid else comment2.cid == null
    }

    public override fun hashCode(): Int {
        return if (cid != null) cid.hashCode() else 0
    }

    companion object
}
