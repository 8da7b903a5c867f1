/*
 * A fluent builder in which every setter changes one shared EmojiChooseParams inside apply and
 * returns the builder. build hands back that same instance, so setters called after build still
 * change the returned object.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose

class EmojiChooseParamsBuilder {
    private val params = EmojiChooseParams()

    /**
     * This flag and isBuildSelfEmojis can only be set to true here; the builder cannot clear them.
     */
    fun buildSmallEmojis() = apply {
        params.isBuildSmallEmojis = true
    }

    fun buildSelfEmojis() = apply {
        params.isBuildSelfEmojis = true
    }

    fun enableSmallEmojiSendBtn(enable: Boolean) =
        apply {
            params.enableSmallEmojiSendBtn = enable
        }

    fun landscape(isLandscape: Boolean) =
        apply {
            params.isLandscape = isLandscape
        }

    fun commentRecEmoji(emojis: List<Any>?) = apply {
        params.commentRecEmoji = emojis
    }

    fun build(): EmojiChooseParams {
        return params
    }
}
