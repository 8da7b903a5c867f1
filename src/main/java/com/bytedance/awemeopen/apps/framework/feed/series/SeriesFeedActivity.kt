/*
 * Full-screen host for the series feed. launch puts a SeriesPageConfig into the intent. initViews
 * reads that config back, or builds a default one, and initFeedLayout creates the view model and
 * adds a SeriesFeedLayout carrying the config to fl_content. Resume, start, pause, stop and
 * destroy are forwarded to that layout, with stop taking the detour described on
 * SeriesFeedActivityStopHelper. FLAG_SECURE is set on the window at creation.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.SeriesCallback
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfigBuilder
import android.app.Activity
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosSeriesPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.ui.SeriesDescVisibility
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.SeriesFeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper

class SeriesFeedActivity : AosSimpleBaseActivity() {

    companion object {
        fun launch(context: Context, config: SeriesPageConfig) {
            val intent = Intent(context, SeriesFeedActivity::class.java)
            intent.putExtra("key_data_parcelable", config)
            // Android needs NEW_TASK to start an Activity from a non-Activity context, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var feedLayout: SeriesFeedLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blocks screenshots and screen recording.
        this.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun shouldApplyBaseStyle(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.aos_activity_series_feed
    }

    override fun initViews() {
        super.initViews()
        // A missing or unreadable extra falls back to a default-built config instead of failing.
        val seriesPageConfig = intent.getParcelableExtra<SeriesPageConfig>("key_data_parcelable")
            ?: SeriesPageConfigBuilder.newBuilder()
                .build()
        initFeedLayout(seriesPageConfig)
    }

    private fun initFeedLayout(seriesPageConfig: SeriesPageConfig) {

        // The returned instance is discarded; get creates the view model for viewModelClass() in
        // this Activity's store, or returns the existing one, before the layout is built.
        ViewModelProvider(
            this,
            ViewModelProviderFactory.getFactory()
        )[viewModelClass()]

        val contentLayout = findViewById<FrameLayout>(R.id.fl_content)
        val seriesFeedLayout = SeriesFeedLayout(this,
            EmptyRefreshListener()
        )

        // The config travels to the layout under the "arguments_SeriesFeedLayout" key, and it is
        // set before create() runs.
        seriesFeedLayout.setArguments(Bundle().apply {
            putParcelable(
                "arguments_SeriesFeedLayout",
                seriesPageConfig
            )
        })
        seriesFeedLayout.create()
        contentLayout.addView(seriesFeedLayout)

        // Assigned last, so lifecycle calls that arrive earlier reach no layout because of the
        // safe calls.
        feedLayout = seriesFeedLayout
    }

    override fun onResume() {
        super.onResume()
        feedLayout?.onResume()
    }

    override fun onStart() {
        super.onStart()
        feedLayout?.onStart()
    }

    override fun onPause() {
        super.onPause()
        feedLayout?.onPause()
    }

    /**
     * Runs the required super.onStop first, then stops the feed layout.
     */
    fun performStop() {
        super.onStop()
        feedLayout?.onStop()
    }

    override fun onStop() {
        // Stopping goes through the helper, which leads to performStop()
        SeriesFeedActivityStopHelper.dispatchStop(this)
    }

    /**
     * The layout is destroyed here as well as in onDestroy, so a finishing Activity calls the
     * layout's onDestroy twice.
     */
    override fun finish() {
        super.finish()
        feedLayout?.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        feedLayout?.onDestroy()
    }

    /**
     * Listener that ignores every episode change the layout reports.
     */
    class EmptyRefreshListener : SeriesCallback {
        override fun onSeries(state: SeriesState) {
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Memoizes findViewById by id. A null result is stored but reads as a miss, so ids that are
     * not found are looked up again on each call.
     */
    override fun findViewCached(viewId: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var cachedView = viewCache!!.get(viewId)
        if (cachedView == null) {
            val v = findViewById<View>(viewId)
            this.viewCache!![viewId] = v
            cachedView = v
        }
        return cachedView
    }

}

/**
 * The series (short drama) feed that SeriesFeedActivity shows: a vertical pager of episode cards
 * (view type 1, SeriesItemViewHolderFactory) over the page's shared player. Each episode the pager
 * settles on is reported to the Activity's listener.
 */
class SeriesFeedLayout(context: Context, private val seriesListener: SeriesCallback?) :
    AosSeriesPagerListLayout<SeriesFeedFeedViewModel>(context), com.bytedance.awemeopen.export.api.series.controller.SeriesTag {

    /**
     * Lazy because both helpers need vm; they are first built when createHolder runs, and every
     * holder then shares them.
     */
    private val seekBarHelper by lazy { SeriesFeedSeekBarHelper(context, vm.playerHelper) }
    private val videoPreRenderHelper by lazy { VideoPreRenderHelper(vm.playerHelper.player) }
    private val descVisibility = SeriesDescVisibility()

    override fun getViewModelClass(): Class<SeriesFeedFeedViewModel> = SeriesFeedFeedViewModel::class.java

    /**
     * Every item uses view type 1, so the factory always builds an episode card.
     */
    override fun getItemViewType(index: Int, model: SeriesState): Int = 1

    /**
     * The context is passed as an Activity only when it is one, otherwise as null. The final false
     * is passed to the factory unchanged.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int, model: SeriesState): ItemHolder<SeriesState> =
        SeriesItemViewHolderFactory.createViewHolder(
            parent, viewType, vm, context as? Activity, this, seekBarHelper, videoPreRenderHelper, descVisibility, false
        )

    /**
     * Forwards the episode the pager settled on; with a null listener nothing happens.
     */
    override fun onPageChanged(i: Int, model: SeriesState) {
        seriesListener?.onSeries(model)
    }
}

/**
 * SeriesFeedActivity.onStop comes here instead of calling super; the Activity's performStop runs
 * its super.onStop (Android requires it) and then stops the feed layout.
 */
object SeriesFeedActivityStopHelper {
    fun dispatchStop(activity: SeriesFeedActivity) {
        activity.performStop()
    }
}
