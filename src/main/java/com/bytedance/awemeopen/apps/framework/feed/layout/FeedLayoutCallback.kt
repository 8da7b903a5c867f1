/*
 * Declares one callback, refreshLayout, through which an implementer is asked to refresh its
 * layout.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

interface FeedLayoutCallback {

    fun refreshLayout()
}
