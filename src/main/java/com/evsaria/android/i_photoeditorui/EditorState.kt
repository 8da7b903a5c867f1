/*
 * Holds mutable editor settings; only filterName's setter is routed through PatchProxy.
 */
package com.evsaria.android.i_photoeditorui

import android.graphics.Rect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class EditorState {
    var cropRect: Rect? = null
    var previewRect: Rect? = null
    var orientation: Int = 0
    var filterName: String = ""
        set(value) {
            // If PatchProxy reports the call supported, the assignment is skipped and filterName
            // keeps its old value.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, 11889).isSupported) return
            field = value
        }
    var duration: Long = 0L
    var intensity: Int = 0

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
