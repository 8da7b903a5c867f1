/*
 * Supplies the layer for an AbsVideoControllerLayerView by building a VideoLayerView on the view's
 * own context. When the PatchProxy result is supported, that result is cast to Layer and returned
 * instead.
 */
package com.evsaria.android.m_lynx.component.video

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.superb.video.controllerlayer.AbsVideoControllerLayerView

class LynxVideoControllerLayer(context: Context) : AbsVideoControllerLayerView(context) {

    override fun createLayer(): Layer {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            15367
        )
        return if (result.isSupported) {
            result.result as Layer
        } else {
            VideoLayerView(context)
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
