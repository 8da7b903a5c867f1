/*
 * Defines a ViewFinder that exposes the panel's root view, which may be null.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder

interface PanelView : ViewFinder{
    fun getView(): View?
}
