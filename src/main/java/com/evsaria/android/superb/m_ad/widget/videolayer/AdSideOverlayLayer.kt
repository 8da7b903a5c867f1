package com.evsaria.android.superb.m_ad.widget.videolayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.evsaria.android.superb.i_ad.interfaces.AdVideoHost
import com.evsaria.android.utils.DependencyContainer

/**
 * The overlay laid beside an ad video (IAdService.createAdSideOverlayLayer): a layer the ad's
 * side parts are put in. It registers itself as the cell's AdVideoHost so those parts find it.
 */
class AdSideOverlayLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    dependencyCenter: DependencyContainer? = null
) : FrameLayout(context, attrs, defStyleAttr), AdVideoHost {

    init {
        dependencyCenter?.register(AdVideoHost::class.java, this)
    }

    override fun getLayerView(): View = this

    override fun reset() {
        removeAllViews()
    }
}
