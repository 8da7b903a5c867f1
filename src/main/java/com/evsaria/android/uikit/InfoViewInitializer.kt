/*
 * Function object for lazy that finds the progress dialog's info label by id inside whatever
 * layout the dialog currently holds.
 */
package com.evsaria.android.uikit

import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.basebusiness.R

/**
 * 初始化信息栏
 */
class InfoViewInitializer(private val dialog: ProgressDialog): () -> TextView? {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null when the view cannot be found yet; the caller must therefore first read it after the
     * layout is inflated.
     */
    override fun invoke(): TextView? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28892)
        if(result.isSupported)
            return result.result as TextView?
        return this.dialog.findViewById(R.id.tv_one_pub_progress_info)
    }

}
