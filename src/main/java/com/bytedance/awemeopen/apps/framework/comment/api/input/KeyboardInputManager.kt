/*
 * Abstract keyboard input manager with a fixed name and empty open callbacks for keyboard
 * toggling, panel, close and type statistics, emoji insertion, comment submission and image
 * selection. Subclasses override only the hooks they need; the base class ignores every argument,
 * and every parameter except enabled and size is nullable, so overrides must handle null.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.input

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.bizmodels.sticker.Sticker

abstract class KeyboardInputManager: CommentInputManager {
    /**
     * The same constant is returned for every instance unless a subclass overrides it.
     */
    override fun getManagerName(): String {
        return "commentInputManager_keyboard"
    }

    open fun onKeyboardToggled(enabled: Boolean, mobParams: CommentMobParameters?) {
    }

    open fun onPanelStatistics(mobParams: CommentMobParameters?) {
    }

    open fun onCloseStatistics(mobParams: CommentMobParameters?) {
    }

    open fun onTypeStatistics(mobParams: CommentMobParameters?, clickType: String?) {
    }

    open fun onEmojiInserted(emoji: String?, size: Int) {
    }

    open fun onCommentSubmit(
        text: CharSequence?,
        sticker: List<TextExtraStruct>?,
        clickType: String?,
        mobParams: CommentMobParameters?,
    ) {
    }

    open fun onImageSelected(
        from: String?,
        picSticker: Sticker?,
        isEmoticonPanel: Boolean?,
        mobParams: CommentMobParameters?,
    ) {
    }

}
