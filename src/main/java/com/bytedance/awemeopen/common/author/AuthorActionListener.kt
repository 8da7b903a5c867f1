/*
 * Hooks for an author view being shown, paged, switched to another author or hidden; all four
 * default to no-ops.
 */
package com.bytedance.awemeopen.common.author

interface AuthorActionListener {
    fun onShow() {}

    fun onPageChanged(page: Int) {}

    fun onAuthorOpenIdChanged(authorOpenId: String) {}

    fun onHide() {}
}
