/*
 * Provides a Layer that is just an empty FrameLayout: getLayerView returns the view itself. reset
 * and setEventDependencyCenter have empty bodies, and attach does nothing after its PatchProxy
 * check. As a result, the layer neither keeps a PlayerControl nor listens to events.
 */
package com.evsaria.android.m_lynx.component.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.dependency.DependencyCenter

/**
 * The JvmOverloads constructors let the view be built from code with only a context, as
 * LynxVideoControllerLayer does, or inflated with attributes.
 */
class VideoLayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), Layer {

    override fun reset() {

    }

    override fun attach(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        if (PatchProxy.proxy(arrayOf<Any?>(playerControl, dependencyCenter), this, changeQuickRedirect, false, 15360).isSupported) {
            return
        }

    }

    override fun setEventDependencyCenter(layerDependencyCenter: DependencyCenter?) {
    }

    override fun getLayerView(): View {
        return this
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
