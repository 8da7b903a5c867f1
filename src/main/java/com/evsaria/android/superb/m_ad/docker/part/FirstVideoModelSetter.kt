/*
 * Defers binding one fixed VideoModel to an ImmersiveAdVideoHolder. The bind can be passed around
 * as a Function0 and runs only when invoked.
 */
package com.evsaria.android.superb.m_ad.docker.part

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.VideoModel

class FirstVideoModelSetter(private val model: VideoModel, private val holder: ImmersiveAdVideoHolder):
    Function0<Unit> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        // A supported proxy result ends the call without binding the model.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24666).isSupported) {
            return
        }
        holder.bindVideoModel(model)
    }
}
