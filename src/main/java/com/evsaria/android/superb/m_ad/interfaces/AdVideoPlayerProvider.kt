/*
 * Exposes a PlayerControl through a read-only videoPlayer property.
 */
package com.evsaria.android.superb.m_ad.interfaces

import com.evsaria.android.supvideoview.control.PlayerControl

interface AdVideoPlayerProvider {
    val videoPlayer: PlayerControl
}
