/*
 * Page lifecycle callbacks: start, failure with an optional message, and end.
 */
package com.bytedance.awemeopen.export.api.page

interface PageStateListener {
    fun onPageStart()
    fun onPageFailed(msg: String?)
    fun onPageEnd()
}
