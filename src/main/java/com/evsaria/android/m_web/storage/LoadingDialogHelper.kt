/*
 * Lazily builds one LoadingDialog on the current top activity and shows it with a fixed loading
 * text, then dismisses and forgets it on hide. Each show after a hide therefore creates a fresh
 * dialog, and when no top activity exists showLoading does nothing.
 */
package com.evsaria.android.m_web.storage

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.uikit.base.LoadingDialog
import com.evsaria.android.utils.ContextSupplier

/**
 * 管理 Loading 弹窗
 */
class LoadingDialogHelper {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private var loadingDialog: LoadingDialog? = null

    fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 18323).isSupported) return

        ensureDialog()
        // A dialog that is already showing is not shown again.
        loadingDialog?.takeIf { !it.isShowing() }?.show("加载中")
    }

    fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 18321).isSupported) return

        loadingDialog?.dismiss()
        // Dropping the reference makes the next showLoading build a new dialog on whichever
        // activity is then on top.
        loadingDialog = null
    }

    private fun ensureDialog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 18322).isSupported) return
        
        if (loadingDialog == null) {
            val activity = ContextSupplier.getTopActivity()
            loadingDialog = if (activity != null) LoadingDialog(activity) else null
        }
    }
}
