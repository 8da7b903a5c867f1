package com.evsaria.android.superb.m_ad.widget

import java.util.concurrent.atomic.AtomicInteger

/**
 * The one counter the ad buttons and action handlers take their downloader-binding ids from, so
 * no two bindings in the process share an id.
 */
object AdDownloadIdGenerator {
    @JvmField
    val sharedDownloadIdCounter = AtomicInteger(0)
}
