/*
 * Wraps an existing panel view as a view component. It does not inflate anything. The view is
 * recorded when the framework applies the colour mode, and the finder returned by createViewFinder
 * reads it from there.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.api.constants.CommentColorMode
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.BaseViewComponent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ui.ViewFinder

class PanelViewImpl(inputContext: PanelState) : BaseViewComponent<ViewFinder>(inputContext)
{
    private var panelView : View ?= null

    /**
     * Inflates nothing. The root view passed in is used as this component's view.
     */
    override fun createView(context: Context?, rootView: View?): View? = rootView

    override fun createViewFinder(): ViewFinder = createPanelViewHolder()

    /**
     * Ignores colorMode and isUI and only stores the view. getView returns null until this has
     * run.
     */
    override fun applyColorMode(view: View?, colorMode: CommentColorMode?, isUI: Boolean) {
        this.panelView = view
    }

    fun createPanelViewHolder(): PanelView =
        object :PanelView{
            // Reads the field on each call, so the latest view stored by applyColorMode is always
            // the one returned.
            override fun getView(): View? = this@PanelViewImpl.panelView

        }
}
