/*
 * Shows a dialog-styled activity when a coin reward is offered, and routes the user's tap to coin
 * or ad handling on a RewardCoinView. The companion startActivity packs every setting into Intent
 * extras and keeps the RewardCoinView in a static weak reference. onCreate reads the extras back
 * and picks one of three ViewStub layouts: feed, detail page with enough coins, or detail page
 * without enough coins. Each layout's click callback logs the tap through trackClick, may call the
 * coin manager, and then finishes the activity. onStart logs a show event, and onDestroy clears
 * the shared reference.
 */
package com.evsaria.superb.m_feedui_common.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewStub
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_integral.IIntegralService
import com.evsaria.android.i_integral.data.CoinRewardParams
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.utils.AppUtils
import com.evsaria.superb.m_feedui_common.R
import com.evsaria.superb.m_feedui_common.util.RewardCoinView
import java.lang.ref.WeakReference

class RewardCoinNoEnoughDialog : BaseDialogActivity() {

    /**
     * Chooses between the detail-page layouts and the feed layout, and between the
     * "reward_check_*" and "reward_popup_*" event names.
     */
    private var isDetailPageBottom = false
    private var currentCoinCount = 0
    private var totalTimes = 0
    private var completeTimes = 0
    /**
     * Minimum coins for a reward. The detail page shows the enough-coin layout once
     * currentCoinCount reaches this value.
     */
    private var rewardMiniCount = 10
    private var watchAdCoinCount = 100
    /**
     * The two rit values are only passed on to the bound views; this class does not read them.
     */
    private var watchAdRit = ""
    private var watchAdPangolinRit = "PANGOLIN_RIT_PLACEHOLDER"
    private var logEventPage = ""
    private var rewardType = ""
    private var source = ""

    override fun getLayout(): Int {
        return R.layout.feedui_common_reward_coin_no_enough_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.evsaria.superb.m_feedui_common.view.RewardCoinNoEnoughDialog", "onCreate", true)
        AppUtils.localTestLog(TAG, "RewardCoinNoEnoughDialog onCreate begin")
        val onCreateBeginTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        // The manager is held weakly and is shared through the companion. If it has already been
        // collected or cleared, the dialog closes without inflating any layout.
        val coinManager = rewardCoinManager?.get()
        if (coinManager == null) {
            finish()
            ActivityAgent.onTrace("com.evsaria.superb.m_feedui_common.view.RewardCoinNoEnoughDialog", "onCreate", false)
            return
        }
        readIntentExtras()
        // click areas: 1 = close, 2 = coin button, 3 = watch ad
        if (isDetailPageBottom) {
            // Uses >=, so with a minimum of 10, a count of 10 gets the enough-coin layout and a
            // count of 9 gets the no-enough layout.
            if (currentCoinCount >= rewardMiniCount) {
                val detainEnoughContainerVS = findViewById<ViewStub>(R.id.detail_enough_coin_container_vs)
                val enoughCoinView = detainEnoughContainerVS.inflate()
                detailEnoughView = CoinRewardDirectView(enoughCoinView, this)
                detailEnoughView?.bind(currentCoinCount, rewardMiniCount, watchAdCoinCount, watchAdRit, watchAdPangolinRit, completeTimes, totalTimes) { clickArea, isTaskFinish ->
                    when (clickArea) {
                        1 -> {
                            trackClick("close")
                        }
                        2 -> {
                            trackClick("coin_button")
                            // The reward is built from the minimum count, not the current count.
                            // With 25 coins and a minimum of 10, 10 goes into the params.
                            val coinRewardParams = CoinRewardParams(rewardMiniCount, source)
                            coinManager.rewardCoin2(true, coinRewardParams, false)
                        }
                        3 -> {
                            trackClick("ad_button", isTaskFinish)
                            if (isTaskFinish) {
                                coinManager.finishExcitingAdTask(true, rewardMiniCount)
                                finish()
                            }
                        }
                    }
                    finish()
                }
                // This branch returns here, so the end-of-onCreate duration log below runs only
                // for the other two layouts.
                ActivityAgent.onTrace("com.evsaria.superb.m_feedui_common.view.RewardCoinNoEnoughDialog", "onCreate", false)
                return
            }
            // Detail page with too few coins. The coin button opens the coin page instead of
            // granting a reward.
            val detailContainerVS = findViewById<ViewStub>(R.id.detail_no_enough_coin_vs)
            val noEnoughCoinView = detailContainerVS.inflate()
            detailNoEnoughView = CoinRewardNoThanksView(noEnoughCoinView, this)
            detailNoEnoughView?.bind(currentCoinCount, rewardMiniCount, watchAdCoinCount, watchAdRit, watchAdPangolinRit, completeTimes, totalTimes) { clickArea, isTaskFinish ->
                when (clickArea) {
                    1 -> {
                        trackClick("close")
                    }
                    2 -> {
                        trackClick("coin_button")
                        integralService.goToCoinPage()
                    }
                    3 -> {
                        trackClick("ad_button", isTaskFinish)
                        // An ad tap changes coin state only when the view reports the task as
                        // finished. Otherwise it is only logged.
                        if (isTaskFinish) {
                            coinManager.finishExcitingAdTask(true, rewardMiniCount)
                        }
                    }
                }
                finish()
            }
        } else {
            val feedContainerVS = findViewById<ViewStub>(R.id.feed_no_enough_coin_vs)
            val noEnoughCoinView = feedContainerVS.inflate()
            feedCoinView = RewardCoinDialogView(noEnoughCoinView, this)
            feedCoinView?.showCoinDialog(currentCoinCount, rewardMiniCount, watchAdCoinCount, watchAdRit, watchAdPangolinRit) { clickArea, isTaskFinish ->
                when (clickArea) {
                    1 -> {
                        trackClick("close")
                    }
                    2 -> {
                        trackClick("coin_button")
                        integralService.goToCoinPage()
                    }
                    3 -> {
                        trackClick("ad_button", isTaskFinish)
                        if (isTaskFinish) {
                            // Unlike the two detail-page branches, the feed branch passes false as
                            // the first argument to finishExcitingAdTask.
                            coinManager.finishExcitingAdTask(false, rewardMiniCount)
                        }
                    }
                }
                finish()
            }
        }
        AppUtils.localTestLog(TAG, "RewardCoinNoEnoughDialog onCreate end, duration=${System.currentTimeMillis() - onCreateBeginTime}")
        ActivityAgent.onTrace("com.evsaria.superb.m_feedui_common.view.RewardCoinNoEnoughDialog", "onCreate", false)
    }

    /**
     * The defaults used when an extra is missing match most of the field initializers. totalTimes
     * is the exception: it starts at 0 but falls back to 10 here.
     */
    private fun readIntentExtras() {
        intent?.apply {
            isDetailPageBottom = getBooleanExtra(KEY_IS_IN_DETAIL_PAGE_BOTTOM, false)
            currentCoinCount = getIntExtra(KEY_CURRENT_COIN_COUNT, 0)
            rewardMiniCount = getIntExtra(KEY_REWARD_MINI_COUNT, 10)
            watchAdCoinCount = getIntExtra(KEY_WATCH_AD_COIN_COUNT, 100)
            watchAdRit = getStringExtra(KEY_WATCH_AD_RIT) ?: ""
            watchAdPangolinRit = getStringExtra(KEY_WATCH_AD_PANGOLIN_RIT) ?: "PANGOLIN_RIT_PLACEHOLDER"
            completeTimes = getIntExtra(KEY_COMPLETE_TIMES, 0)
            totalTimes = getIntExtra(KEY_TOTAL_TIMES, 10)
            logEventPage = getStringExtra(KEY_LOG_EVENT_PAGE) ?: ""
            rewardType = getStringExtra(KEY_REWARD_TYPE) ?: ""
            source = getStringExtra(KEY_SOURCE) ?: ""
        }
    }

    /**
     * Only one of these three views is created per dialog, matching the branch chosen in onCreate.
     */
    private var feedCoinView : RewardCoinDialogView? = null
    private var detailEnoughView : CoinRewardDirectView? = null
    private var detailNoEnoughView : CoinRewardNoThanksView? = null

    override fun onStart() {
        AppUtils.localTestLog(TAG, "RewardCoinNoEnoughDialog onStart begin")
        val onStartBeginTime = System.currentTimeMillis()
        super.onStart()

        // Runs on every onStart, so the show event is posted again each time the activity becomes
        // visible.
        logShowEvent()

        AppUtils.localTestLog(TAG, "RewardCoinNoEnoughDialog onStart end, duration=${System.currentTimeMillis() - onStartBeginTime}")
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.evsaria.superb.m_feedui_common.view.RewardCoinNoEnoughDialog", "onResume", true)
        AppUtils.localTestLog(TAG, "RewardCoinNoEnoughDialog onResume begin")
        val onResumeBeginTime = System.currentTimeMillis()
        super.onResume()
        AppUtils.localTestLog(TAG, "RewardCoinNoEnoughDialog onResume end, duration=${System.currentTimeMillis() - onResumeBeginTime}")
        ActivityAgent.onTrace("com.evsaria.superb.m_feedui_common.view.RewardCoinNoEnoughDialog", "onResume", false)
    }

    override fun onPause() {
        AppUtils.localTestLog(TAG, "RewardCoinNoEnoughDialog onPause begin")
        val onPauseBeginTime = System.currentTimeMillis()
        super.onPause()
        AppUtils.localTestLog(TAG, "RewardCoinNoEnoughDialog onPause end, duration=${System.currentTimeMillis() - onPauseBeginTime}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference so the companion does not keep pointing at the manager after
        // the dialog is gone.
        rewardCoinManager = null
    }

    private fun logShowEvent() {
        // The detail-page event adds coin_status using the same >= comparison as onCreate. For
        // example, 8 coins against a minimum of 10 gives "not_enough".
        if (!isDetailPageBottom) {
            AppLogEvent.Builder.obtain("reward_popup_show")
                    .setPage(logEventPage)
                    .setExtra("reward_type", rewardType)
                    .postEvent()
        } else {
            AppLogEvent.Builder.obtain("reward_check_show")
                    .setPage(logEventPage)
                    .setExtra("reward_type", rewardType)
                    .setExtra("coin_status", if (currentCoinCount >= rewardMiniCount) "enough" else "not_enough")
                    .postEvent()
        }
    }

    /**
     * isTaskFinish defaults to true, so close and coin-button taps on the detail page log result
     * "1".
     */
    private fun trackClick(clickArea: String, isTaskFinish: Boolean = true) {
        if (!isDetailPageBottom) {
            AppLogEvent.Builder.obtain("reward_popup_click")
                    .setPage(logEventPage)
                    .setExtra("reward_type", rewardType)
                    .setExtra("click_area", clickArea)
                    .postEvent()
        } else {
            // On the detail page a click either goes to the coin manager or is logged here as an
            // event, never both.
            val coinManager = rewardCoinManager?.get()
            // only a finished ad click is handed over to the coin manager
            val isNotFinishedAdClick = "ad_button" != clickArea || ("ad_button" == clickArea && !isTaskFinish)
            if (coinManager != null && !isNotFinishedAdClick) {
                coinManager.setClickArea(clickArea)
            } else {
                // This branch also covers a finished ad click when the manager reference has
                // already been cleared.
                AppLogEvent.Builder.obtain("reward_check_click")
                        .setPage(logEventPage)
                        .setExtra("result", if (isTaskFinish) "1" else "0")
                        .setExtra("reward_type", rewardType)
                        .setExtra("click_area", clickArea)
                        .postEvent()
            }
        }
    }

    /**
     * Looked up once on first use. Only the no-enough-coin and feed branches use it, to open the
     * coin page.
     */
    private val integralService: IIntegralService by lazy { ServiceManager.getService(IIntegralService::class.java) }

    /**
     * Gives outside code a way to run the base onStop, which the override below does not call
     * itself.
     */
    fun stopActivity() {
        super.onStop()
    }

    override fun onStop() {
        // Hands stopping over to ActivityStopHelper instead of calling super.onStop() directly.
        ActivityStopHelper.stop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.evsaria.superb.m_feedui_common.view.RewardCoinNoEnoughDialog", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {

        private const val TAG = "RewardCoinNoEnoughDialog"
        private const val KEY_IS_IN_DETAIL_PAGE_BOTTOM = "is_in_detail_page_bottom_view"
        private const val KEY_CURRENT_COIN_COUNT = "current_coin_count"
        private const val KEY_REWARD_MINI_COUNT = "reward_mini_count"
        private const val KEY_WATCH_AD_COIN_COUNT = "watch_ad_coin_count"
        private const val KEY_WATCH_AD_RIT = "watch_ad_rit"
        private const val KEY_WATCH_AD_PANGOLIN_RIT = "watch_ad_pangolin_rit"
        private const val KEY_COMPLETE_TIMES = "complete_times"
        private const val KEY_TOTAL_TIMES = "total_times"
        private const val KEY_LOG_EVENT_PAGE = "log_event_page"
        private const val KEY_REWARD_TYPE = "reward_type"
        private const val KEY_SOURCE = "source"

        /**
         * Shared across every instance of the dialog. Each startActivity call replaces it, and
         * onDestroy sets it to null.
         */
        private var rewardCoinManager: WeakReference<RewardCoinView>? = null

        fun startActivity(context: Context, isInDetailPageBottom: Boolean, currentCoinCount: Int, rewardMiniCount: Int, watchAdCoinCount: Int,
                          watchAdRit: String, watchAdPangolinRit: String, completeTimes: Int, totalTimes: Int, logEventPage: String, rewardType: String, source: String,
                          rewardCoinManager: RewardCoinView) {
            val intent = Intent(context, RewardCoinNoEnoughDialog::class.java)
            intent.putExtra(KEY_IS_IN_DETAIL_PAGE_BOTTOM, isInDetailPageBottom)
            intent.putExtra(KEY_CURRENT_COIN_COUNT, currentCoinCount)
            intent.putExtra(KEY_REWARD_MINI_COUNT, rewardMiniCount)
            intent.putExtra(KEY_WATCH_AD_COIN_COUNT, watchAdCoinCount)
            intent.putExtra(KEY_WATCH_AD_RIT, watchAdRit)
            intent.putExtra(KEY_WATCH_AD_PANGOLIN_RIT, watchAdPangolinRit)
            intent.putExtra(KEY_COMPLETE_TIMES, completeTimes)
            intent.putExtra(KEY_TOTAL_TIMES, totalTimes)
            intent.putExtra(KEY_LOG_EVENT_PAGE, logEventPage)
            intent.putExtra(KEY_REWARD_TYPE, rewardType)
            intent.putExtra(KEY_SOURCE, source)
            // A non-Activity context has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK for the launch.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Set before the launch so that the new activity's onCreate can find the manager. It
            // is held weakly so the dialog does not keep the manager alive.
            this.rewardCoinManager = WeakReference(rewardCoinManager)
            context.startActivity(intent)
        }

    }

}
