/*
 * Lambda-friendly callback that receives a SeriesState each time its caller reports one.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh

import com.bytedance.awemeopen.domain.series.SeriesState

fun interface SeriesCallback {
    fun onSeries(state: SeriesState)
}
