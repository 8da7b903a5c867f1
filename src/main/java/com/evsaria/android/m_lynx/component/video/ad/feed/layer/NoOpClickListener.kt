package com.evsaria.android.m_lynx.component.video.ad.feed.layer

import android.view.View

/**
 * Shared stateless click listener that ignores every click it receives.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
