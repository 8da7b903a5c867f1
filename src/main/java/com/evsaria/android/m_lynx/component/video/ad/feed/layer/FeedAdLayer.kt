/*
 * Provides a video-player ad layer that offers itself as the layer view. Its only behaviour is in
 * init, which installs a click listener that does nothing. Because the view becomes clickable, it
 * takes taps that would otherwise reach views beneath it. The event-dependency and release hooks
 * are deliberately empty.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed.layer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.supvideoview.dependency.DependencyCenter
import com.evsaria.android.supvideoview.control.Layer
import com.evsaria.android.supvideoview.control.PlayerControl

class FeedAdLayer
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Layer {

    companion object {
        // Redirect used by the hotfix patch system
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayerView(): View {
        return this
    }

    override fun setEventDependencyCenter(dependencyCenter: DependencyCenter?) {
    }

    override fun release() {
    }

    override fun init(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        // If a hotfix patch claims this call, the patch's handling replaces the whole body, so no
        // listener is installed here.
        if (PatchProxy.proxy(arrayOf<Any?>(playerControl, dependencyCenter), this, changeQuickRedirect, false, 15565).isSupported) {
            return
        }
        setOnClickListener(NoOpClickListener)
    }
}
