// Stand-in for the ad debugging SDK (com.bytedance.android.ad.rifle.dapi.DapiService): the debug API that inspects an ad
// landing page's WebView in debuggable builds. Here it only keeps which ad each attached WebView shows.
package com.bytedance.android.ad.rifle.dapi

import android.webkit.WebView
import java.util.WeakHashMap

object DapiService {
    internal val attached = WeakHashMap<WebView, String>()
}
