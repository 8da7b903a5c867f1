/*
 * A subclass of the delegate that changes none of its forwarding.
 */
package com.bytedance.android.ad.rewarded.web.delegate

import com.bytedance.android.ad.rewarded.web.WebContainer

internal class DefaultWebContainerDelegate(impl: WebContainer) : WebContainerDelegate(impl) {
}
