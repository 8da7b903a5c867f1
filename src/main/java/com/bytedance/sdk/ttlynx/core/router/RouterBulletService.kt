/*
 * Registers a bullet service under the bid "ttlynx" and sorts router URIs into popup, page or
 * unknown kinds by scheme and authority suffix.
 */
package com.bytedance.sdk.ttlynx.core.router

import android.net.Uri
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

class RouterBulletService : BaseBulletService() {

    override fun getBid(): String = "ttlynx"

    private fun getType(uri: Uri): String {
        val scheme = uri.scheme ?: ""
        val authority = uri.authority ?: ""
        if (scheme == "http" || scheme == "https") {
            return "_unknown"
        } else if (authority.endsWith("_popup")) {
            return "_popup"
        } else if (authority.endsWith("_page")) {
            return "_page"
        }
        return "_unknown"
    }
}
