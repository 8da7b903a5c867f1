/*
 * Shows the feed home page as its own activity. start reports "enter_play" to PlaybackReporter and
 * then launches the activity with the page config as a parcelable extra. initViews reads the
 * config back, or builds a default one if it is missing. It registers the config's
 * extraEventParams with the AnalyticsService and puts an AosFeedsHomeFragment carrying that config
 * into fl_content. onStop hands off to HomeFeedPreDrawHelper. onDestroy preloads the recommend
 * feed list when the config named no entry aweme or host ids.
 */
package com.bytedance.awemeopen.apps.framework.feed.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.player.report.PlaybackReporter
import com.bytedance.awemeopen.apps.framework.utils.FeedItemReporter
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfigBuilder

class AosHomeFeedActivity : AosSimpleBaseActivity() {
    companion object {
        fun start(context: Context, pageConfig: FeedsHomePageConfig) {
            val intent = Intent(context, AosHomeFeedActivity::class.java).apply {
                // Android requires NEW_TASK when the given context is not an Activity, for example
                // an application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The key must match the one read in initViews and onDestroy.
                putExtra("key_data_parcelable", pageConfig)
            }
            PlaybackReporter.start("enter_play")
            context.startActivity(intent)

        }
    }

    private lateinit var homeFeedFragment: AosFeedsHomeFragment
    override fun getLayoutResId(): Int = R.layout.aos_activity_home_feed

    override fun isLightStatusBar(): Boolean = false

    override fun initViews() {
        super.initViews()
        val pageConfig = intent.getParcelableExtra<FeedsHomePageConfig>("key_data_parcelable")
            ?: FeedsHomePageConfigBuilder.newBuilder().build()
        ServiceLocator.getService(AnalyticsService::class.java).registerObjectParams(pageConfig.extraEventParams)
        // Reuse the fragment restored by the FragmentManager, otherwise create a new one
        val existingFragment = supportFragmentManager.findFragmentByTag("tag_AosRecommendFeedFragment")
        homeFeedFragment = (if (existingFragment is AosFeedsHomeFragment) existingFragment
            else AosFeedsHomeFragment::class.java.newInstance()).also {
            // The arguments are replaced even on a reused fragment, so it always gets the config
            // from the current intent.
            it.arguments = Bundle().apply {
                putParcelable(
                    AosFeedsHomeFragment.FEED_HOME_PAGE_CONFIG_KEY,
                    pageConfig
                )
            }
        }
        // This uses the same tag as the lookup above, so a recreated activity finds the fragment
        // again.
        FragmentHelper.replaceFragment(
            supportFragmentManager,
            R.id.fl_content,
            homeFeedFragment.asFragment(),
            "tag_AosRecommendFeedFragment"
        )
    }

    override fun onStop() {
        HomeFeedPreDrawHelper.dispatchPreDraw(this)
    }

    // Runs the base onStop; onStop itself delegates to HomeFeedPreDrawHelper.
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Exceptions from the base onDestroy are ignored, so the preload check below still runs.
        try {
            super.onDestroy()
        } catch (e: Exception) {
        }
        val pageConfig = intent.getParcelableExtra<FeedsHomePageConfig>("key_data_parcelable")
        // TextUtils.isEmpty is true for null, so a missing extra also leads to the preload.
        if (TextUtils.isEmpty(pageConfig?.enterAids) && TextUtils.isEmpty(pageConfig?.enterHostGids)) {
            FeedItemReporter.preloadFeedList(AosPreloadFeedListReason.SDK_ON_EXIT_RECOMMEND_PAGE)
        }
    }
}
