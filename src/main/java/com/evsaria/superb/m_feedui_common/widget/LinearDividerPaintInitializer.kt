/*
 * Builds the Paint for a LinearDividerItemDecoration as a function object. The paint is
 * anti-aliased, and its color is resolved from the decoration's colorId through the application
 * context.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.ContextSupplier

class LinearDividerPaintInitializer(private val decoration: GridExtraOptionFragment.LinearDividerItemDecoration): () -> Paint {

    override fun invoke(): Paint {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35738)
        if (result.isSupported) {
            return result.result as Paint
        }
        return Paint().apply {
            isAntiAlias = true
            // colorId is read on each invoke, so every call returns a new Paint in the
            // decoration's current color, and colorId must name a color resource.
            color = ContextCompat.getColor(ContextSupplier.getApplicationContext(), decoration.colorId)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
