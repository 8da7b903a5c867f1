// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.view.BDLynxView): the view a BDLynx card renders in: a Lynx
// view that loads a template by URL or from a loaded template's bytes (the renderer is the Lynx stand-in).
package com.bytedance.sdk.bdlynx.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.sdk.bdlynx.template.provider.core.LoadedTemplate
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder

class BDLynxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val lynxView = LynxView(context, LynxViewBuilder())
    var destroyed = false
        private set

    init {
        addView(lynxView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getLynxView(): LynxView = lynxView

    fun load(url: String) {
        if (!destroyed) lynxView.renderTemplateUrl(url, "{}")
    }

    fun load(template: LoadedTemplate) {
        if (!destroyed) lynxView.renderTemplateWithBaseUrl(template.data, "{}", template.uri?.toString() ?: "")
    }

    fun destroy() {
        destroyed = true
        lynxView.removeAllViews()
    }
}
