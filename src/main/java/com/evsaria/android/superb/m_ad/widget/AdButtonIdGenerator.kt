package com.evsaria.android.superb.m_ad.widget

import java.util.concurrent.atomic.AtomicInteger

/**
 * Binding ids of the ad action buttons: the same counter as AdDownloadIdGenerator, so button and
 * handler bindings never reuse each other's ids.
 */
object AdButtonIdGenerator {
    @JvmField
    val idCounter: AtomicInteger = AdDownloadIdGenerator.sharedDownloadIdCounter
}
