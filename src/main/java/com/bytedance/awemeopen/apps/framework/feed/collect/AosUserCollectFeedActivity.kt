/*
 * Opens the user's collected-feed screen in its own task and hosts the collect feed fragment in
 * it. start builds the intent, copies the caller's bundle into its extras and begins a playback
 * report before launching. initViews then reads a flag from those extras into the fragment's page
 * config, and onStop goes through CollectFeedNavigator.
 */
package com.bytedance.awemeopen.apps.framework.feed.collect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.player.report.PlaybackReporter
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfigBuilder

class AosUserCollectFeedActivity : AosSimpleBaseActivity() {

    companion object {
        /**
         * A null context still starts the playback report but launches nothing, since
         * startActivity is only called through the safe call. NEW_TASK lets a non-Activity context
         * start the screen.
         */
        fun start(context: Context?, feedPageBundle: Bundle?) {
            val t = Intent(context, AosUserCollectFeedActivity::class.java)
            t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (feedPageBundle != null) {
                t.putExtras(feedPageBundle)
            }
            PlaybackReporter.start("user_collect_play")
            context?.startActivity(t)
        }
    }

    private val tag = "AosCollectFeedActivity"

    override fun getLayoutResId(): Int {
        return R.layout.aos_activity_collect_feed
    }

    protected override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()

        // Null extras give null here and a missing key gives 0. Only a stored byte of exactly 1
        // makes b true and hides the long-press tab; every other case leaves it shown.
        val byteArray = intent.extras?.getByte("hide_long_press_tab", 0)
        val b = byteArray == 1.toByte()

        val cl = AosUserCollectFeedFragment::class.java
        val byTag = supportFragmentManager.findFragmentByTag("tag_AosUserCollectFeedFragment")
        // Reuses a fragment already registered under this tag, so no second copy is created. Its
        // arguments are overwritten with a fresh config either way.
        val t = if (byTag is AosUserCollectFeedFragment) {
            byTag
        } else {
            cl.newInstance()
        }
        t.arguments =
            Bundle().apply {
                putParcelable(
                    "FEED_PAGE_CONFIG_CONFIG_KEY",
                    FeedPageConfigBuilder()
                        .withHideLongPressTab(b)
                        .withShowBackButton(true)
                        .build() as Parcelable
                )
            }
        FragmentHelper.replaceFragment(
            supportFragmentManager,
            R.id.fl_content,
            t,
            "tag_AosUserCollectFeedFragment"
        )
    }

    fun superOnStop() {
        super.onStop()
    }

    override fun onStop() {
        CollectFeedNavigator.onActivityStop(this)
    }
}

/**
 * AosUserCollectFeedActivity.onStop comes here instead of calling super; superOnStop runs the
 * Activity's super.onStop (Android requires it).
 */
object CollectFeedNavigator {
    fun onActivityStop(activity: AosUserCollectFeedActivity) {
        activity.superOnStop()
    }
}
