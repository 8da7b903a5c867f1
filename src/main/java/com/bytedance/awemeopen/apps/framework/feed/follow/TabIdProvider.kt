/*
 * Exposes the identifier of the currently selected tab as a string.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow

interface TabIdProvider {
    val currentTabId: String
}
