/*
 * Settings for opening the comment input, made only through the nested Builder because the
 * constructor is private. The builder starts from the same defaults as the fields: empty text, no
 * keyboard, max length 0, no reply mode and no statistics. The fields stay public and writable
 * after build.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters

class CommentWriteParams private constructor() {
    var text: String = ""
    var showKeyboard: Boolean = false
    var maxLength: Int = 0
    var replyMode: Boolean = false
    var mobParams: CommentMobParameters? = null

    class Builder {
        private var mShowKeyboard = false
        private var mMaxLength: Int = 0
        private var mReplyMode: Boolean = false
        private var mMobParams: CommentMobParameters? = null
        private var mText: String = ""

        fun withShowKeyboard(showKeyboard: Boolean): Builder {
            mShowKeyboard = showKeyboard
            return this
        }

        fun withMaxLength(maxLength: Int): Builder {
            mMaxLength = maxLength
            return this
        }

        fun withReplyMode(replyMode: Boolean): Builder {
            mReplyMode = replyMode
            return this
        }

        fun withMobParams(mobParams: CommentMobParameters?): Builder {
            mMobParams = mobParams
            return this
        }

        /**
         * A null text becomes an empty string, so built params never hold null text.
         */
        fun withText(text: String?): Builder {
            mText = text ?: ""
            return this
        }

        /**
         * Each call copies the current builder values into a new instance, so one builder can
         * produce several params and later builder changes leave earlier results alone.
         */
        fun build(): CommentWriteParams {
            val params = CommentWriteParams()
            params.showKeyboard = mShowKeyboard
            params.maxLength = mMaxLength
            params.text = mText
            params.replyMode = mReplyMode
            params.mobParams = mMobParams
            return params
        }
    }
}
