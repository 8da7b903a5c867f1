package com.bytedance.awemeopen.apps.framework.base.view

import android.view.View

/** Told by ProfileSignatureView when its text is folded or expanded (by a tap or otherwise). */
interface FoldStateListener {
    fun onFoldClick(view: View) {}
    fun onExpandClick(view: View) {}
    fun onFoldStateChanged(expanded: Boolean) {}
}
