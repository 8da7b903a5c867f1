/*
 * Pairs an open id with a selected position, both read-only.
 */
package com.bytedance.awemeopen.apps.framework.story.key

class StorySelection(val openId: String, val selectedPosition: Int)
