/*
 * Holds mutable display settings for an ad (text, position, duration, count, thresholds, mode and
 * an enabled flag) and has no behaviour of its own. The setters for title, subtitle, label and
 * thresholds first call PatchProxy. If it reports the call as supported, the setter returns and
 * the old value stays. Otherwise the value is stored. The remaining fields are plain properties.
 */
package com.evsaria.android.superb.i_ad.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AdDisplayConfig {
    var title: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 23228).isSupported) {
                return
            }
            field = value
        }
    var subtitle: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 23226).isSupported) {
                return
            }
            field = value
        }
    var position: Int = 0
    var durationMs: Long = 0
    var label: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 23229).isSupported) {
                return
            }
            field = value
        }
    var count: Int = 0
    /**
     * Starts as a new two-element array. The setter stores the reference it is given, so later
     * edits to that array show through here.
     */
    var thresholds: IntArray = intArrayOf(70, 60)
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, redirector, false, 23227).isSupported) {
                return
            }
            field = value
        }
    var mode: Int = 0
    var isEnabled: Boolean = false

    companion object {
        // Set by the hotfix framework; a patch may take over the setters above.
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }
}
