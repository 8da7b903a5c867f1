/*
 * Holds string and id context for an emoji panel, with a chat type derived from a nullable flag.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose

import java.io.Serializable

/**
 * emoji 参数实体类
 *
 */
class EmojiExtParams: Serializable {
    var enterFrom: String = ""

    var enterMethod: String = ""

    var awemeId: String = ""

    var commentId: String = ""

    var convId: String = ""

    var groupType: String? = null

    var isGroupChat: Boolean? = null

    var forceLandingTypeKey: String = ""

    var toUserId: Long? = null

    /**
     * The mapping is true to "group", false to "private", and null (not yet known) to an empty
     * string.
     */
    val chatType: String
        get() = if (isGroupChat == true) "group" else if (isGroupChat == false) "private" else ""
}
