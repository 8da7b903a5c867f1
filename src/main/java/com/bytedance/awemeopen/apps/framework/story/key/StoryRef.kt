/*
 * The id is always null and the position always 0, since both are read-only and set only here.
 */
package com.bytedance.awemeopen.apps.framework.story.key

class StoryRef {

    val id: String?
    val position: Int

    init {
        id = null
        position = 0
    }
}
