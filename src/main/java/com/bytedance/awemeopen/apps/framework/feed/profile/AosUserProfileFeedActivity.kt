/*
 * Hosts the user profile feed fragment inside fl_content. initViews turns the byte extra
 * hide_long_press_tab, where only 1 means hide, into a FeedPageConfigBuilder config with a back
 * button and passes it as the fragment's arguments, reusing a fragment found by tag when one
 * exists. onStop does not run the base implementation itself; it calls
 * ProfileFeedPreDrawHelper.dispatchPreDraw, and callSuperOnStop lets other code run the base
 * onStop. start builds the launch intent, copies the caller's bundle into it and starts playback
 * reporting before launching.
 */
package com.bytedance.awemeopen.apps.framework.feed.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.player.report.PlaybackReporter
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfigBuilder

class AosUserProfileFeedActivity : AosSimpleBaseActivity() {
    private val tag = "AosUserProfileFeedActivity"

    override fun getLayoutResId(): Int {
        return R.layout.aos_activity_profile_feed
    }

    override fun initViews() {
        super.initViews()
        // Missing extras or a missing key fall back to 0, which leaves the tab shown.
        val longPressTag = intent.extras?.getByte("hide_long_press_tab", 0) ?: 0
        val hideLongPressTab = longPressTag == 1.toByte()

        FragmentHelper.replaceFragment(
            supportFragmentManager, R.id.fl_content,
            (supportFragmentManager.findFragmentByTag("tag_AosUserProfileFeedFragment") as? AosUserProfileFeedFragment
                ?: AosUserProfileFeedFragment::class.java.newInstance()).apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "FEED_PAGE_CONFIG_CONFIG_KEY", FeedPageConfigBuilder()
                            .withHideLongPressTab(hideLongPressTab)
                            .withShowBackButton(true)
                            .build() as Parcelable
                    )
                }
            }, "tag_AosUserProfileFeedFragment"
        )
    }

    /**
     * Runs the base onStop, which the override below skips.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onStop() {
        ProfileFeedPreDrawHelper.dispatchPreDraw(this)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }


    companion object{
        fun start(context: Context?, bundle: Bundle?) {
            val intent = Intent(context, AosUserProfileFeedActivity::class.java)
            // NEW_TASK lets the activity start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // The reporter is started before the activity is launched.
            PlaybackReporter.start("user_profile_play")
            context?.startActivity(intent)

        }
    }
}
