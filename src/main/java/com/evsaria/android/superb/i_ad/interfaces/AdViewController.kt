/*
 * Reports whether it is attached, finds a holder by tag, filters docker data under a key with a
 * predicate, and shows the top view.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.superb.dockerbase.dockerData.IDockerData

interface AdViewController {
    val isAttached: Boolean

    fun findViewByTag(key: String): AdViewHolder?

    fun filterData(key: String, predicate: (IDockerData<*>) -> Boolean): Boolean

    fun showTopView(): Boolean
}
