/*
 * Lets a host veto or observe emoji insertion done by an emoji editor.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view.emoji

interface EmojiListener {
  fun onEmojiInserted(emojiText: String, type: Int)

  /**
   * 返回描述： true：拦截，外层做处理；false：不做拦截，内部正常插入
   */
  fun interceptEmoji(emoji: String, type: Int): Boolean
}
