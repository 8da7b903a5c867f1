/*
 * Hosts one StoryUserFeedFragment in R.id.fl_content and feeds it a page config built from two
 * intent extras: the open-comment flag and the video seek position. initViews reuses the fragment
 * already registered under the tag, or creates one, then gives it fresh arguments and replaces it
 * into the container. onStop never calls super itself; StoryProfileHook routes it to
 * initViewModel, which does.
 */
package com.bytedance.awemeopen.apps.framework.story.profile

import android.os.Bundle
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfigBuilder

/**
 * 作者账号
 */
class StoryProfileFeedActivity : AosSimpleBaseActivity() {

    companion object {
    }

    private val logTag = "StoryPersonalFeedActivity"

    override fun getLayoutResId(): Int {
        return R.layout.aos_activity_story_profile_feed
    }

    override fun initViews() {
        super.initViews()
        // 恢复AosUserProfileFeedFragment
        val storyUserProfileFeedFragment =
            supportFragmentManager.findFragmentByTag("tag_AosUserProfileFeedFragment")
                    // The safe cast means a fragment of another type under this tag is ignored and
                    // a new StoryUserFeedFragment is made.
                    as? StoryUserFeedFragment
                ?: StoryUserFeedFragment::class.java.newInstance()
        // Arguments are rebuilt and set on every initViews, even on a reused fragment, so the
        // latest intent extras always win.
        val bundle = Bundle()
        bundle.putParcelable(
            "FEED_PAGE_CONFIG_CONFIG_KEY",
            FeedPageConfigBuilder()
                .withNeedOpenComment(
                    intent.getBooleanExtra(
                        "story_profile_need_open_comment", false
                    )
                )
                .withVideoSeekPosition(
                    intent.getLongExtra(
                        "story_video_seek_positon", 0L
                    )
                )
                .build()
        )
        storyUserProfileFeedFragment.setArguments(bundle)
        FragmentHelper.replaceFragment(
            supportFragmentManager,
            R.id.fl_content,
            storyUserProfileFeedFragment,
            "tag_AosUserProfileFeedFragment"
        )
    }

    fun initViewModel() {
        // This is the only super.onStop call in this class, so the onStop chain depends on this
        // method reaching it.
        super.onStop()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    // onStop 交由 StoryProfileHook 处理
    override fun onStop() {
        StoryProfileHook.fixEnterTransitionCrash(this)
    }
}

/**
 * StoryProfileFeedActivity.onStop comes here instead of calling super; initViewModel runs the
 * Activity's super.onStop (Android requires it).
 */
object StoryProfileHook {
    fun fixEnterTransitionCrash(activity: StoryProfileFeedActivity) {
        activity.initViewModel()
    }
}
