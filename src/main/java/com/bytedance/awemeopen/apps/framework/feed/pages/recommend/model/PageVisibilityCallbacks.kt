/*
 * Holds optional show and hide hooks, both null until assigned.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

class PageVisibilityCallbacks {
    var onShow: (() -> Unit)? = null
    var onHide: (() -> Unit)? = null
}
