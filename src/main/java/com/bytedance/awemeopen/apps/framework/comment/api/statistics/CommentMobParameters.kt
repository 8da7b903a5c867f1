/*
 * Serializable set of comment statistics fields, filled only through its nested Builder. Each
 * with-method sets one field and returns the builder for chaining, and build copies every builder
 * field into a new CommentMobParameters. The fields stay mutable afterwards, and later builder
 * changes do not reach objects already built.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.statistics

import java.io.Serializable

class CommentMobParameters(builder: Builder): Serializable {
    /**
     * clickType is the only non-null String field; it stays "" when withClickType is never called.
     */
    var clickType: String
    var enterFrom: String?
    var groupId: String?
    var authorOpenId: String?
    var imprId: String?
    var commentCategory: String?
    var relationTag: String?
    var relationTagReply: String?
    var accountType: String?
    var closeMethod: String?
    var typeContent: String?
    var emojiToKeyboardMethod: String?
    var commentId: String?
    var emojiTimes: Int
    var awemeType: Int

    init {
        this.clickType = builder.clickType
        this.enterFrom = builder.enterFrom
        this.groupId = builder.groupId
        this.authorOpenId = builder.authorOpenId
        this.imprId = builder.imprId
        this.commentCategory = builder.commentCategory
        this.relationTag = builder.relationTag
        this.relationTagReply = builder.relationTagReply
        this.accountType = builder.accountType
        this.closeMethod = builder.closeMethod
        this.typeContent = builder.typeContent
        this.emojiToKeyboardMethod = builder.emojiToKeyboardMethod
        this.commentId = builder.commentId
        this.emojiTimes = builder.emojiTimes
        this.awemeType = builder.awemeType
    }

    /**
     * Defaults are empty strings for most ids, null for closeMethod, typeContent and
     * emojiToKeyboardMethod, 0 for emojiTimes and -2 for awemeType. Setters are private, so fields
     * change only through the with-methods. relationTag, relationTagReply, accountType, commentId
     * and awemeType have no with-method, so a built object gets "", "", "", "" and -2 for them;
     * set them on the built object's public vars instead.
     */
    open class Builder {
        var clickType = ""
            private set
        var enterFrom: String? = ""
            private set
        var groupId: String? = ""
            private set
        var authorOpenId: String? = ""
            private set
        var imprId: String? = ""
            private set
        var commentCategory: String? = ""
            private set
        var relationTag = ""
            private set
        var relationTagReply = ""
            private set
        var accountType = ""
            private set
        var closeMethod: String? = null
            private set
        var typeContent: String? = null
            private set
        var emojiToKeyboardMethod: String? = null
            private set
        var commentId = ""
            private set
        var emojiTimes = 0
            private set
        var awemeType = -2
            private set

        /**
         * Each with-method uses apply, so it changes and returns this same builder; calls chain in
         * any order, and the last call for a field wins.
         */
        fun withClickType(clickType: String): Builder = apply {
            this.clickType = clickType
        }

        fun withEmojiTimes(emojiTimes: Int): Builder = apply {
            this.emojiTimes = emojiTimes
        }

        fun withEnterFrom(enterFrom: String?): Builder = apply {
            this.enterFrom = enterFrom
        }

        fun withGroupId(groupId: String?): Builder = apply {
            this.groupId = groupId
        }

        fun withAuthorOpenId(authorOpenId: String?): Builder = apply {
            this.authorOpenId = authorOpenId
        }

        fun withImprId(imprId: String?): Builder = apply {
            this.imprId = imprId
        }

        fun withCommentCategory(commentCategory: String?): Builder = apply {
            this.commentCategory = commentCategory
        }

        fun withCloseMethod(closeMethod: String?): Builder = apply {
            this.closeMethod = closeMethod
        }

        fun withTypeContent(typeContent: String?): Builder = apply {
            this.typeContent = typeContent
        }

        /**
         * Can be called more than once; each call captures the builder's current values in a new
         * object.
         */
        fun build(): CommentMobParameters = CommentMobParameters(this)

        fun withEmojiToKeyboardMethod(emojiToKeyboardMethod: String?): Builder = apply {
            this.emojiToKeyboardMethod = emojiToKeyboardMethod
        }
    }
}
