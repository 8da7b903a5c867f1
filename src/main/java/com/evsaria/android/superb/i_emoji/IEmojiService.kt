package com.evsaria.android.superb.i_emoji

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.base.model.ImageModel

/**
 * Emoji and emoticon service: whether a text holds emoji codes ("[name]"), and saving a picture to
 * the user's emoticons.
 */
interface IEmojiService : IService {
    fun hasMeme(text: String?): Boolean

    /** Saves the picture (from an item, comment or reply) to the user's emoticons; the result comes to callback. */
    fun collectEmoticon(imageModel: ImageModel, itemId: Long, commentId: Long, replyId: Long, callback: SingleCallBack?)

    /** The dialog shown after the first emoticon saved. */
    fun showSuccessDialog()

    interface SingleCallBack {
        /** errorCode 1 = saved; msgId = the message to show. */
        fun onFinish(errorCode: Int, msgId: Int)
    }
}
