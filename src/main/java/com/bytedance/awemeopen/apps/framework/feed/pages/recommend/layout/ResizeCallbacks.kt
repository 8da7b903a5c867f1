/*
 * Holds optional listeners that VideoResizer fires when scrolling crosses its threshold.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout

class ResizeCallbacks {
    var onShow: (() -> Unit)? = null
    var onHide: (() -> Unit)? = null
}
