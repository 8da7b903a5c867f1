/*
 * Carries the parameters that IExcitingService.startExcitingAd receives: source, creator and rit
 * strings, a preload flag and a watch source. These default to empty strings, false and zero.
 * Constructor values go straight into the backing fields, so the setters do not run during
 * construction. Later writes to adFrom, creatorId and pangolinRit call PatchProxy first and are
 * dropped when it reports support. preload and watchSource are plain properties.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AdLaunchParams(adFrom: String = "", creatorId: String = "", pangolinRit: String = "", isPreload: Boolean = false, watchSource: Int = 0) {
    var adFrom: String = adFrom
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 23230).isSupported) {
                return
            }
            field = value
        }
    var creatorId: String = creatorId
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 23232).isSupported) {
                return
            }
            field = value
        }
    var pangolinRit: String = pangolinRit
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 23231).isSupported) {
                return
            }
            field = value
        }
    var preload: Boolean = isPreload
    var watchSource: Int = watchSource

    companion object {
        // Set by the hotfix framework; a patch may take over the setters above.
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }
}
