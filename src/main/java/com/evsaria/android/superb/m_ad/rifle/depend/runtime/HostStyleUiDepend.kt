/*
 * Provides Rifle's host-styled UI pieces: a loading view, a dialog hook and toasts. Each method
 * first offers its arguments to PatchProxy with the companion field jsHandleCheck and returns the
 * proxied result when it reports isSupported.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime

import android.app.Dialog
import android.content.Context
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.base.runtime.depend.DialogBuilder
import com.bytedance.ies.android.base.runtime.depend.IHostStyleUIDepend
import com.evsaria.android.uikit.animation.CommonLoadingAnimator
import com.evsaria.android.uikit.base.ToastManager

class HostStyleUiDepend : IHostStyleUIDepend {

    /**
     * Without a proxied result, a new CommonLoadingAnimator builds each loading view using the
     * ANIM_COLOR animation type.
     */
    override fun getContainerLoadingView(context: Context): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, jsHandleCheck, false, 26013)
        if (result.isSupported) return result.result as View?
        return CommonLoadingAnimator()
            .createAnimView(context, animType = CommonLoadingAnimator.AnimType.ANIM_COLOR)
    }

    /**
     * Without a proxied result it returns null and builds nothing from dialogBuilder.
     */
    override fun showDialog(dialogBuilder: DialogBuilder): Dialog? {
        val result = PatchProxy.proxy(arrayOf<Any?>(dialogBuilder), this, jsHandleCheck, false, 26014)
        if (result.isSupported) return result.result as Dialog?
        return null
    }

    override fun showToast(context: Context, message: String): Boolean? {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, message), this, jsHandleCheck, false, 26015)
        if (result.isSupported) return result.result as Boolean?
        ToastManager.showSystemToast(context, message as CharSequence)
        // true is returned after the system toast is requested.
        return true
    }

    companion object {
        @JvmField
        var jsHandleCheck: ChangeQuickRedirect? = null
    }
}
