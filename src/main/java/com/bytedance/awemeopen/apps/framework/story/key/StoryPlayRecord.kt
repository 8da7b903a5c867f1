/*
 * Holds an open id, an aid and a playback process value.
 */
package com.bytedance.awemeopen.apps.framework.story.key

class StoryPlayRecord(
    val openId: String,
    val aid: String,
    val process: Long
)
