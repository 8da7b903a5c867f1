// Stand-in for the Rifle hybrid-container SDK (container.TitleBarController): builds the title bar from a page's ui model and switches its styles.
package com.bytedance.ies.android.rifle.container

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.bytedance.ies.bullet.service.schema.model.BDXPageModel

class TitleBarController {
    private var bar: RifleTitleBar? = null

    /** The bar of the last initWithParams; null before it. */
    val rifleTitleBar: RifleTitleBar?
        get() = bar

    /** The bar; built on first use with the page's context when initWithParams has not run yet. */
    lateinit var titleBar: RifleTitleBar
        private set

    fun initWithParams(context: Context, uri: Uri, uiModel: BDXPageModel) {
        if (bar == null) {
            bar = RifleTitleBar(context)
            titleBar = bar!!
        }
        titleBar.titleView?.text = uiModel.title.value ?: ""
    }

    /** The bar's root, or null before the bar is built. */
    val titleBarRoot: View?
        get() = bar?.titleBarRoot

    fun setTitleBarVisible(visible: Boolean) {
        bar?.titleBarRoot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackListener(listener: View.OnClickListener) {
        if (bar != null) titleBar.backView?.setOnClickListener(listener)
    }

    fun setCloseAllListener(listener: View.OnClickListener) {
        if (bar != null) titleBar.closeAllView?.setOnClickListener(listener)
    }

    fun applyNormalStyle(uiModel: BDXPageModel) {
        if (bar == null) return
        titleBar.titleBarRoot.visibility = View.VISIBLE
        titleBar.titleView?.visibility = View.VISIBLE
        titleBar.titleView?.setTextColor(Color.BLACK)
        titleBar.setTitleBarBackgroundColor(Color.WHITE)
        uiModel.title.value?.let { titleBar.titleView?.text = it }
    }

    fun applyNightMode() {
        if (bar == null) return
        titleBar.setTitleBarBackgroundColor(Color.BLACK)
        titleBar.titleView?.setTextColor(Color.WHITE)
    }
}
