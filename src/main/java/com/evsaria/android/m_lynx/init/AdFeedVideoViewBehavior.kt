/*
 * Lynx behavior whose createUI builds a new LynxSupAdFeedVideoView from the given context each
 * time the named element is created.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.video.ad.feed.LynxSupAdFeedVideoView

internal class AdFeedVideoViewBehavior(name: String) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxSupAdFeedVideoView(context)
    }
}
