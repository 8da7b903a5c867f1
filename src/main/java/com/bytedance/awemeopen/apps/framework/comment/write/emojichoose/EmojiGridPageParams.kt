/*
 * Bundles the context, inflated page view, input bridge and choose settings that
 * SmallEmojiPanelController reads once at construction.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiChooseParams

data class EmojiGridPageParams(
    val ctx: Context
) {
    var contentView: View? = null
    var bridge: InputViewBridge? = null
    var chooseParams: EmojiChooseParams? = null
}
