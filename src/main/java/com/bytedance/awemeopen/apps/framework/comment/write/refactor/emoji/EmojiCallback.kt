package com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji

/**
 * emoji面板变化回调
 */
interface EmojiCallback {

    /**
     * 对话弹层关闭时
     */
    fun onEmojiDismissed() {}
}
