/*
 * Defers binding a VideoModel to an ImmersiveAdVideoHolder, like FirstVideoModelSetter but taking
 * the holder first. Nothing is bound until invoke runs.
 */
package com.evsaria.android.superb.m_ad.docker.part

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.VideoModel

class SecondVideoModelSetter(private val holder: ImmersiveAdVideoHolder, private val videoModel: VideoModel):
    Function0<Unit> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        // A supported proxy result returns early, so the model is not bound.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24667).isSupported) {
            return
        }
        holder.bindVideoModel(videoModel)
    }
}
