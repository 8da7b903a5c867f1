/*
 * Hosts the series homepage layout in a fragment. initData reads the config from the arguments, or
 * makes a default one. onViewCreated hands that config to a lazily built AosSeriesHomepageLayout,
 * creates the layout, and adds its view to series_layout. It also registers the layout as a
 * lifecycle observer. The layout gets a null config unless initData has run before onViewCreated.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig

class AosSeriesHomepageFragment : AosBaseFragment<SeriesHomepageViewModel>() {
    companion object {
    }

    private val logTag = "AosSeriesHomepageFragment"

    private var config: SeriesHomePageConfig? = null

    /**
     * Built once, on first access. If the fragment has no context at that moment, the cached value
     * stays null for good.
     */
    val seriesHomeLayout: AosSeriesHomepageLayout? by lazy {
        context?.let {
            val layout =
                AosSeriesHomepageLayout(it)
            layout
        }
    }

    private var viewCreated: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.aos_fragment_series_homepage
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Falling back to a new SeriesHomePageConfig keeps config non-null after this point.
        config = arguments?.getParcelable<SeriesHomePageConfig>(
            "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY"
        ) ?: SeriesHomePageConfig()
    }

    override fun initViews() {

    }

    override fun getViewModelClass(): Class<SeriesHomepageViewModel> {
        return SeriesHomepageViewModel::class.java
    }

    override fun setListeners() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun asFragment(): Fragment {
        return this
    }

    override fun releaseResources() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val seriesLayout = view.findViewById<FrameLayout>(R.id.series_layout)
        // The arguments are set before create() runs on the layout.
        seriesHomeLayout?.setArguments(Bundle().apply {
            putParcelable(
                "SERIES_HOMEPAGE_CONFIG_CONFIG_KEY",
                config
            )
        })
        seriesHomeLayout?.create()
        // When the layout is null, no view or observer is added, but viewCreated is still set to
        // true.
        seriesHomeLayout?.let {
            seriesLayout.addView(it.getView())
            // Observes the fragment's own lifecycle, not the view's, because asFragment
            // returns this.
            asFragment().lifecycle.addObserver(it)
        }
        viewCreated = true
    }
}
