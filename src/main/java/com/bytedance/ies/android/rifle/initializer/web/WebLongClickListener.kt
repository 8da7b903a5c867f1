/*
 * Long-press handler for WebViews. It opens a pressed image, or an image inside a link, through
 * the registered URL opener when the host accepts the URL as valid. Every other press returns
 * false, so default handling goes on.
 */
package com.bytedance.ies.android.rifle.initializer.web

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.bytedance.ies.android.rifle.RifleWebImplProvider
import com.bytedance.ies.android.rifle.utils.RifleHostUtils

internal object WebLongClickListener : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        if (v !is WebView) {
            return false
        }
        val result = v.hitTestResult
        if (result != null && v.settings != null) {
            if (result.type == WebView.HitTestResult.IMAGE_TYPE ||
                result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            ) {
                val url = result.extra
                val context: Context? = v.context
                if (url != null && context != null && RifleHostUtils.isValidUrl(url)) {
                    val opener = RifleWebImplProvider.getDepend()
                    opener?.openUrl(context, url)
                    // The press is consumed even when no opener is registered and nothing opens.
                    return true
                }
            }
        }
        return false
    }
}
