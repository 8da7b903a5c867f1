/*
 * A single callback signalling that an ad model finished rendering successfully.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

interface IPangolinModelRenderCallback {
    fun onRenderSuccess()
}
