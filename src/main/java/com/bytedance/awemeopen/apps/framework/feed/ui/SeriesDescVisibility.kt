/*
 * Holds whether the series description shows, true by default.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui

import com.bytedance.awemeopen.apps.framework.feed.series.desc.SeriesDescContract

class SeriesDescVisibility : SeriesDescContract {

    var descVisible: Boolean = true
}
