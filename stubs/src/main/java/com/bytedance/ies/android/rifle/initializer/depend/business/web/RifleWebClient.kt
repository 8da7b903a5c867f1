// Stand-in for the Rifle hybrid-container SDK (initializer.depend.business.web.RifleWebClient): a host's web client of the ad page, also told when the page's URL changes.
package com.bytedance.ies.android.rifle.initializer.depend.business.web

import com.bytedance.ies.bullet.kit.web.client.WebClientDelegate

open class RifleWebClient : WebClientDelegate() {
    open fun onUrlChanged(url: String?) {}
}
