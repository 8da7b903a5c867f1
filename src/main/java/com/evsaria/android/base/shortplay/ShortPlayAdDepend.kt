/*
 * Relays the three IShortPlayAdDepend ad events to the ViewCallback given at construction, making
 * one callback call per event.
 */
package com.evsaria.android.base.shortplay

import android.content.Context
import com.evsaria.android.sp_module.shortplay.depend.FeedItem
import com.evsaria.android.sp_module.shortplay.depend.ViewCallback
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend

class ShortPlayAdDepend(
    private val context: Context,
    private val ad: FeedItem,
    private val callback: ViewCallback,
) : IShortPlayAdDepend {

    override fun onAdFinished() {
        callback.onStop()
    }

    override fun dismissCell() {
        callback.onStart()
    }

    override fun onAdShow() {
        callback.onDestroy()
    }

}
