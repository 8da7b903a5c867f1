/*
 * Ad view holder that matches by tag and takes a content view. It binds views with a type and an
 * AdViewCallback that reports attach, progress and detach, and fills views from an
 * AdDisplayConfig.
 */
package com.evsaria.android.superb.i_ad.interfaces

import android.view.View
import com.evsaria.android.superb.i_ad.bean.AdDisplayConfig

interface AdViewHolder {
    fun matchesTag(tag: String): Boolean

    fun setContentView(view: View)

    fun bindView(view: View, type: Int, callback: AdViewCallback)

    fun bindData(config: AdDisplayConfig, view: View)

    fun getRootView(): View

    interface AdViewCallback {
        fun onAttach()

        fun onProgress(reward: Float)

        fun onDetach()
    }
}
