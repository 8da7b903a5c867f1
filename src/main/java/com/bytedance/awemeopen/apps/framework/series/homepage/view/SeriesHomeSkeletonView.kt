/*
 * Shows a skeleton placeholder for the series homepage while content loads, and inflates its
 * layout into itself at construction.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.SkeletonViewGroup

class SeriesHomeSkeletonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var skeletonGroup: SkeletonViewGroup? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.aos_skeleton_series_home_loading, this, true)
        skeletonGroup = findViewById<SkeletonViewGroup>(R.id.skeletonGroup)
    }

    /**
     * Stops the skeleton, if the layout provided one, and then takes the whole view out of layout
     * with GONE.
     */
    fun hideLoading() {
        skeletonGroup?.let {
            it.hide()
        }
        visibility = GONE
    }
}
