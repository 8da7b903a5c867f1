package com.evsaria.android.module.i_lynx

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object LynxClickRecorder {
    // Callers reach this object as `LynxClickRecorder.instance`.
    @JvmStatic
    val instance: LynxClickRecorder get() = this

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Plain map with no synchronization; null or empty tags are never counted.
     */
    private val clickCounts = mutableMapOf<String, Int>()

    fun recordClick(tag: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(tag), this,
                patchRedirect, false, 19630).isSupported
        ) return
        // Null or empty tags are ignored, so hasClicks returns false for them.
        if (tag.isNullOrEmpty()) return
        if (!clickCounts.containsKey(tag)) {
            clickCounts[tag] = 0
        }
        // The count starts at 0 above, so the first click stores 1.
        clickCounts[tag]?.let { clickCounts[tag] = it + 1 }
    }

    fun hasClicks(tag: String?): Boolean {
        val redirect = PatchProxy.proxy(
            arrayOf<Any?>(tag), this,
            patchRedirect, false, 19631
        )
        if (redirect.isSupported) {
            return redirect.result as Boolean
        }
        if (tag.isNullOrEmpty()) return false
        return (clickCounts[tag] ?: 0) > 0
    }

    /** Templates whose ads fell back to native rendering; plain set like the click counts. */
    private val demotedTemplates = mutableSetOf<String>()

    /** The ad of templateUrl is shown natively from now on (its Lynx card failed or was turned off). */
    fun onTemplateDemoted(templateUrl: String) {
        if (templateUrl.isNotEmpty()) demotedTemplates.add(templateUrl)
    }

    fun isTemplateDemoted(templateUrl: String?): Boolean =
        !templateUrl.isNullOrEmpty() && demotedTemplates.contains(templateUrl)
}
