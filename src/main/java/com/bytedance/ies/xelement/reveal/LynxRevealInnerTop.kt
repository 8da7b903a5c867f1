/*
 * A Lynx UI group with no props or methods of its own. createView returns a new plain AndroidView
 * container built from the given context, which may be null.
 */
package com.bytedance.ies.xelement.reveal

import android.content.Context
import android.view.View
import com.lynx.tasm.behavior.ui.UIGroup
import com.lynx.tasm.behavior.ui.view.AndroidView

class LynxRevealInnerTop protected constructor() : UIGroup(null) {
    
    override fun createView(context: Context?): View {
        return createAndroidView(context)
    }
    
    protected fun createAndroidView(context: Context?): AndroidView {
        return AndroidView(context)
    }
    
    companion object
}
