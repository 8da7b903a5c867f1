/*
 * A download button made of an inflated label and a progress bar. init inflates the layout and
 * looks up both children; the setters write text and progress into them. Each setter does nothing
 * while its view reference is null.
 */
package com.evsaria.android.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.basebusiness.R

class SimpleDownloadBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    init {
        initView(context)
    }

    var btnContent: TextView? = null
    var progressNative: ProgressBar? = null

    private fun initView(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any>(context), this, patchRedirect, false,
                28906).isSupported) {
          return
        }
        // Inflated without a parent, so the root's XML layout params are ignored and addView gives
        // it FrameLayout's default match_parent params.
        val root: View = LayoutInflater.from(context).inflate(R.layout.lynx_simple_download_button, null)
        this.addView(root)
        btnContent = root.findViewById(R.id.lynx_download_btn)
        progressNative = root.findViewById(R.id.lynx_download_progress_native)
    }

    fun setBtnContent(content: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, patchRedirect, false,
                28907).isSupported) {
            return
        }
        // Skipped when btnContent is null; a null string shows as empty text.
        btnContent?.setText(content)
    }

    fun setProgress(progress: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress), this, patchRedirect, false,
                28904).isSupported) {
            return
        }
        // A null progress becomes 0, and ProgressBar clamps the value to its own range.
        progressNative?.progress = progress ?: 0
    }
}
