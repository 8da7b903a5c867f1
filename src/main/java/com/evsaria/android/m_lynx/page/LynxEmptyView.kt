/*
 * A FrameLayout that fills itself from lynx_empty_layout, returns itself from getView, and shows
 * or hides itself through d() and e().
 */
package com.evsaria.android.m_lynx.page

import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.ttlynx.container.page.b
import com.evsaria.android.m_lynx.R
import android.content.Context

class LynxEmptyView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), b {

    init {
        // Inflating with this as the root attaches the layout's views directly as children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.lynx_empty_layout, this)
    }

    override fun getView(): ViewGroup {
        return this
    }

    /**
     * d() sets this view VISIBLE through UIUtils.setViewVisibility, and e() below sets it GONE.
     */
    override fun d() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15736).isSupported) {
            return
        }
        UIUtils.setViewVisibility(this, View.VISIBLE)
    }

    override fun e() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15737).isSupported) {
            return
        }
        UIUtils.setViewVisibility(this, View.GONE)
    }

    override fun a() {
    }

    override fun b() {
    }

    override fun c() {
    }

    override fun setOnRetryClickListener(onClickListener: View.OnClickListener?) {
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
