/*
 * Single-method callback that receives the new visibility as a Boolean; EmojiPanel extends it.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.panel

interface VisibilityListener {

    fun onVisibilityChanged(visible: Boolean)

}
