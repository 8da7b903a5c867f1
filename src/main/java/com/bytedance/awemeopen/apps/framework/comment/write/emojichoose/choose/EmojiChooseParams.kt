/*
 * Holds the options for an emoji chooser panel as mutable public fields, exposed to Java as plain
 * fields through @JvmField. It extends CacheKeyBase and is Serializable, and it carries an
 * optional EmojiExtParams that is Serializable as well. All flags start false except
 * isEnableEmojiTabLayout.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose

import com.bytedance.awemeopen.emoji.model.CacheKeyBase
import java.io.Serializable

class EmojiChooseParams : CacheKeyBase(), Serializable {
    @JvmField
    var showSearchEmoji = false
    @JvmField
    var commentRecEmoji: List<Any>? = null
    @JvmField
    var isCommentChoosePanel = false
    @JvmField
    var showLastEmoji = false
    @JvmField
    var enableShowSearchTab = false
    @JvmField
    var initOpt = false
    @JvmField
    var lightDarkMode = false
    @JvmField
    var canModifyDarkColor = false
    @JvmField
    var hasChatWallpaperSet = false
    @JvmField
    var isBuildSmallEmojis = false
    @JvmField
    var isBuildSelfEmojis = false
    @JvmField
    var isEnableSendAndDeleteButtonToBigEmoji = false
    @JvmField
    var enableSmallEmojiSendBtn = false
    @JvmField
    var isLandscape = false
    @JvmField
    var isOnlySmallSelfGif = false
    /**
     * Stays null unless a caller assigns it, because EmojiChooseParamsBuilder has no setter for
     * it.
     */
    @JvmField
    var extParams: EmojiExtParams? = null
    /**
     * This is the only flag that defaults to true, so the tab layout is on unless a caller turns
     * it off.
     */
    @JvmField
    var isEnableEmojiTabLayout: Boolean = true
}
