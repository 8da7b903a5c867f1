/*
 * Function object for lazy that finds the dialog's ProgressLayout by id, typed as nullable so the
 * dialog reaches it through safe calls.
 */
package com.evsaria.android.uikit

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.basebusiness.R
import com.evsaria.android.uikit.widget.ProgressLayout

/**
 * 初始化进度
 */
class ProgressBarInitializer(private val dialog: ProgressDialog): () -> ProgressLayout? {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * When PatchProxy reports support, its result is returned instead of the lookup; otherwise
     * null means no matching view exists yet.
     */
    override fun invoke(): ProgressLayout? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28890)
        if(result.isSupported)
            return result.result as ProgressLayout?
        return this.dialog.findViewById(R.id.pl_one_pub_progress_progress)
    }

}
