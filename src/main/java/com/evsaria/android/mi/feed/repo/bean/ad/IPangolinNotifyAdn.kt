/*
 * A single hook for reporting that an ad was shown.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

interface IPangolinNotifyAdn {
    fun notifyAdShow()
}
