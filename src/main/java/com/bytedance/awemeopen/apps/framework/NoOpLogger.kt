/*
 * Gives the page start, failure and end callbacks empty bodies, so any page events reported to it
 * are ignored.
 */
package com.bytedance.awemeopen.apps.framework

import com.bytedance.awemeopen.export.api.page.PageStateListener

class NoOpLogger internal constructor() : PageStateListener {
    override fun onPageStart() {
    }

    override fun onPageFailed(tag: String?) {
    }

    override fun onPageEnd() {
    }

}
