/*
 * Shows the episodes of one mix in a full-screen feed. The companion start stores the Aweme to
 * open in a static field and launches the activity with the mix data as intent extras, but only
 * when the Aweme, mixId and currentEpisode are all non-null. initViews fills the header from those
 * extras, hands the stored Aweme to MixAwemeFeedViewModel.setPendingFeed and places the feed
 * fragment with its arguments in fl_content. onDestroy clears the static Aweme, and onStop hands
 * the activity to MixFeedPreDrawHelper instead of calling super.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.SeekBarHost
import com.bytedance.awemeopen.apps.framework.framework.AosSimpleBaseActivity
import com.bytedance.awemeopen.apps.framework.player.report.PlaybackReporter
import com.bytedance.awemeopen.apps.framework.utils.FragmentHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class MixAwemeFeedActivity : AosSimpleBaseActivity(), SeekBarHost {

    private var mixId: String? = null
    private var fragment: MixAwemeFeedFragment? = null
    private var updateEpisode: Int? = null
    private var mixName: String? = null
    private var sceneIdEnterFrom: String? = null

    override fun getLayoutResId() = R.layout.aos_activity_mix_feed

    override val parentViewGroup: ViewGroup
        get() = initViewModel()

    override fun isLightStatusBar() = false

    override fun initViews() {
        super.initViews()

        mixId = intent.getStringExtra("mixId")
        mixName = intent.getStringExtra("mixName")
        // A missing extra yields 0, which is then shown in the header text.
        updateEpisode = intent.getIntExtra("updateEpisode", 0)
        sceneIdEnterFrom = intent.getStringExtra("scene_id_enter_from")

        findViewById<TextView>(R.id.mix_name).text = mixName
        // The episode number fills the placeholder of aos_mix_update_episode, so a value of 12 is
        // inserted into that string as 12.
        findViewById<TextView>(R.id.mix_updated_episode).text = resources.getString(R.string.aos_mix_update_episode, updateEpisode)

        // Must run before the fragment is placed, because start set pendingAweme for this launch
        // and onDestroy clears it.
        MixAwemeFeedViewModel.setPendingFeed(pendingAweme)
        // Reusing the fragment found by tag keeps an already-added feed from being duplicated; its
        // arguments are rewritten either way.
        fragment = (supportFragmentManager.findFragmentByTag(FEED_TAG) as? MixAwemeFeedFragment)
                ?: MixAwemeFeedFragment::class.java.newInstance()
        fragment?.arguments = Bundle().also {
            it.putString("mixId", mixId)
            it.putString("scene_id_enter_from", sceneIdEnterFrom)
            // -1 stands for an episode or position missing from the intent.
            it.putInt("currentEpisode", intent.getIntExtra("currentEpisode", -1))
            it.putLong("currentPosition", intent.getLongExtra("currentPosition", -1))
        }
        // The fragment is non-null here because both branches above produce one.
        FragmentHelper.replaceFragment(supportFragmentManager, R.id.fl_content, fragment!!, FEED_TAG)

        findViewById<LinearLayout>(R.id.mix_bar).setOnClickListener {
            fragment?.observeListState()
        }
    }

    override fun finish() {
        super.finish()
        fragment?.observeIndexChanges()
    }

    /**
     * In this class super.onStop runs only through callSuperOnStop.
     */
    override fun onStop() {
        MixFeedPreDrawHelper.dispatchPreDraw(this)
    }

    // Runs the framework's onStop, bypassing this class's override
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the static reference so the Aweme is not held after this activity is gone.
        pendingAweme = null
    }

    fun initViewModel(): RelativeLayout = findViewById(R.id.root_layout)

    override val bottomMargin: Int
        get() = resources.getDimensionPixelOffset(R.dimen.aos_mix_activity_bottom_bar_height)

    companion object {

        private const val FEED_TAG = "tag_MixAwemeFeedFragment"

        private var pendingAweme: Aweme? = null

        fun start(context: Context, pendingAweme: Aweme?, mixId: String?, mixName: String?, currentEpisode: Int?,
                  updateEpisode: Int?, currentPosition: Long, sceneIdEnterFrom: String) {
            // If any of the three is null, nothing happens: no activity starts and pendingAweme
            // keeps its old value.
            if (pendingAweme != null && mixId != null && currentEpisode != null) {
                this.pendingAweme = pendingAweme
                val intent = Intent(context, MixAwemeFeedActivity::class.java)
                intent.putExtra("mixName", mixName)
                intent.putExtra("updateEpisode", updateEpisode)
                intent.putExtra("mixId", mixId)
                intent.putExtra("currentEpisode", currentEpisode)
                intent.putExtra("currentPosition", currentPosition)
                // NEW_TASK lets a Context that is not an Activity start this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("scene_id_enter_from", sceneIdEnterFrom)
                // The "enter_play" report is sent before the activity is launched.
                PlaybackReporter.start("enter_play")
                context.startActivity(intent)
            }
        }
    }
}
