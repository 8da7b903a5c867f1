/*
 * Renders a feed card that tells the user how many rewards remain today, how many more videos to
 * watch and the cash they will get, and removes the card when it leaves the window or when its
 * reward button is tapped. The docker inflates the layout into a MoneyWatchVideoCardViewHolder.
 * bindData reads the MoneyWatchVideoFeedCell from the bound data and either hides the item or
 * fills its text views and click listeners. Attach starts the first watch and logs a show event.
 * Detach and the button tap both post a dismissal to the ICellViewDismissListener. Every method
 * first asks PatchProxy and, when the result is supported, returns it instead of running its own
 * body.
 */
package com.evsaria.android.m_integral.money.docker

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_integral.IMoneyExcitingService
import com.evsaria.android.m_integral.MoneyExcitingService
import com.evsaria.android.m_integral.R
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.android.m_integral.money.docker.MoneyWatchVideoDataProvider.MoneyWatchVideoDockerData
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.AppUtils
import com.evsaria.superb.dockerbase.docker.IDocker
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.docker.IRecyclerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.FeedDockerDependency
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.video.dependency.VideoPlaybackDependency

/**
 * Ties the card's view holder to MoneyWatchVideoDockerData, the type that
 * MoneyWatchVideoDataProvider creates for this cell type.
 */
class MoneyWatchVideoCardDocker : IDocker<MoneyWatchVideoCardDocker.MoneyWatchVideoCardViewHolder, MoneyWatchVideoDockerData> {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): MoneyWatchVideoCardViewHolder {
        return createViewHolder(inflater, group)
    }

    fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): MoneyWatchVideoCardViewHolder {
        // If PatchProxy reports the call as supported, its result is cast and returned and the
        // inflation below never runs; the methods below use the same check.
        val result = PatchProxy.proxy(arrayOf(inflater, group), this, changeQuickRedirect, false, 14763)
        if (result.isSupported) {
            return result.result as MoneyWatchVideoCardViewHolder
        }

        // The layout is inflated with attachToRoot false because the RecyclerView adds the item
        // itself; viewType here is this docker's own getViewType().
        return MoneyWatchVideoCardViewHolder(inflater.inflate(R.layout.money_watch_video_docker, group, false), viewType)
    }

    override fun getViewType(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14764)
        if (result.isSupported) {
            return result.result as Int
        }
        // The holder and MoneyWatchVideoDockerData also return
        // IMoneyExcitingService.acquireViewType, so the docker, its holder and its data all report
        // one view type.
        return IMoneyExcitingService.acquireViewType

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each view is looked up once, when the holder is built, and kept as nullable; if the layout
     * lacks an id, that view stays null and every later update to it is skipped through the safe
     * calls.
     */
    class MoneyWatchVideoCardViewHolder(itemView: View, viewType: Int) :
        RecyclerView.ViewHolder(itemView), IRecyclerViewHolder<MoneyWatchVideoDockerData> {

        override fun getDockerData(): MoneyWatchVideoDockerData? {
            return getBoundData()
        }

        private var subTitleView: TextView? = itemView.findViewById(R.id.watch_video_sub_title)
        private var watchCountView: TextView? = itemView.findViewById(R.id.watch_video_count)
        private var rewardCountView: TextView? = itemView.findViewById(R.id.watch_reward_count)
        private var acquireRewardButton: TextView? = itemView.findViewById(R.id.acquire_reward_btn)
        private var activityExplainView: View? = itemView.findViewById(R.id.activity_explain)
        private var rulerExplainView: TextView? = itemView.findViewById(R.id.ruler_explain_tv)

        private var data: MoneyWatchVideoDockerData? = null

        override fun onBindViewHolder(context: DockerContext, dockerData: MoneyWatchVideoDockerData?) {
            bindData(context, dockerData as MoneyWatchVideoDockerData?)
        }

        /**
         * Only stores the data and touches no view; the text and listeners are set only by
         * bindData.
         */
        override fun setDockerData(dockerData: MoneyWatchVideoDockerData?) {
            setBoundData(dockerData as MoneyWatchVideoDockerData?)
        }

        fun getBoundData(): MoneyWatchVideoDockerData? {
            return data
        }

        fun setBoundData(dockerData: MoneyWatchVideoDockerData?) {
            this.data = dockerData
        }

        override fun getViewType(): Int {
            val result = PatchProxy.proxy(arrayOf(), this, MoneyWatchVideoCardViewHolder.changeQuickRedirect, false, 14760)
            if (result.isSupported) {
                return result.result as Int
            }
            return IMoneyExcitingService.acquireViewType

        }

        /**
         * Stores the data first, so later attach and detach callbacks see the latest cell; it then
         * decides visibility and, only for a visible card, sets three styled texts, the rule text
         * and two click listeners that capture this dockerContext.
         */
        fun bindData(dockerContext: DockerContext, dockerData: MoneyWatchVideoDockerData?) {
            if (PatchProxy.proxy(arrayOf(dockerContext, dockerData), this, changeQuickRedirect, false, 14757).isSupported) {
                return
            }

            AppUtils.localTestLog("money_task", "onBind")
            this.data = dockerData
            val cell = data?.cell
            val reward = cell?.reward
            // With no cell or no reward the whole item is set to GONE and nothing below runs.
            if (reward == null) {
                itemView.visibility = View.GONE
                return
            }

            // cell is non-null here, because reward was read from it; a remaining count of 0 or
            // less hides the card just like a missing reward.
            val unFinishCount = cell!!.unFinishNumber
            if (unFinishCount <= 0) {
                itemView.visibility = View.GONE
                return
            }
            itemView.visibility = View.VISIBLE

            run {
                val spannableString = SpannableStringBuilder()
                // The span covers the count and its unit: for unFinishCount 3 the text is
                // "今天还有3笔奖励", the span starts at 4 (after "今天还有") and ends at 6, which colours
                // "3笔".
                val xxxtxt = spannableString.append("今天还有").length
                val yyyyrice = String.format("%d笔", unFinishCount)
                val jklj = spannableString.append(yyyyrice).length
                spannableString.append("奖励")
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF5B82")), xxxtxt, jklj, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                subTitleView?.text = spannableString;
            }

            run {
                val spannableString = SpannableStringBuilder()
                val xxxtxt = spannableString.append("再看").length
                // Same pattern: for video_nums 2 the text is "再看2个视频", and the colour span runs
                // from 2 to 4 over "2个".
                val yyyyrice = String.format("%d个", reward.video_nums)
                val jklj = spannableString.append(yyyyrice).length
                spannableString.append("视频")
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF5B82")), xxxtxt, jklj, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                watchCountView?.text = spannableString;
            }

            run {
                val spannableString = SpannableStringBuilder()
                val txt: String
                val rewardAmount = reward.reward_amount?:0
                val offset: Int
                // reward_amount is in hundredths and a null amount counts as 0. For 150, which is
                // divisible by 10, one decimal is shown: "得1.5元现金奖励", with '元' at index 4. For
                // 155, two decimals are shown: "得1.55元现金奖励", with '元' at index 5.
                if (rewardAmount % 10 == 0) {
                    txt = String.format("得%.1f元现金奖励", rewardAmount/100f)
                    // The offsets count the integer digits, the point, the decimals and 元.
                    offset = txt.indexOf('元')
                } else {
                    txt = String.format("得%.2f元现金奖励", rewardAmount/100f)
                    offset = txt.indexOf('元')
                }
                spannableString.append(txt)
                // The span starts at 1 to skip the leading "得" and ends at 1+offset, one past the
                // index of '元'. For 150 that is 1 to 5, which colours "1.5元".
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF5B82")), 1, 1+offset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                rewardCountView?.text = spannableString;
            }

            // When watch_time is null, "5" is inserted into the rule string resource in its place.
            val num = reward.watch_time?.toString()?:"5"
            rulerExplainView?.let {
                val text = itemView.context.resources.getString(R.string.money_watch_video_card_rule)
                val formatText = String.format(text, num)
                it.text = formatText
            }

            // A tap on the rules area logs the card click with click_area "rules" and then opens
            // the web page through MoneyExcitingService.
            activityExplainView?.setOnClickListener(object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 14753).isSupported) {
                        return
                    }

                    AppLogEvent.Builder.newInstance("durationreward_card_click")
                        .setExtra("channel", "immersion_video")
                        .setExtra("click_area", "rules")
                        .postEvent();

                    MoneyExcitingService.openWebViewScheme(itemView.context)
                }
            })

            // A tap on the reward button logs click_area "next" and then queues the card's
            // removal, so the log is posted before any dismissal runs.
            acquireRewardButton?.setOnClickListener (FreqLimitClickListener.create {

                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 14755).isSupported) {
                    return@create
                }

                AppLogEvent.Builder.newInstance("durationreward_card_click")
                    .setExtra("channel", "immersion_video")
                    .setExtra("click_area", "next")
                    .postEvent();

                // Inside the posted task the card is dismissed under its cell type, then the next
                // video is played, then the RecyclerView scrolls to this holder's position as it
                // stands when the task runs. Any dependency that the context does not provide is
                // skipped.
                AppUtils.post {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14754).isSupported) {
                        return@post
                    }

                    val cellListener = dockerContext.getDockerDependency(ICellViewDismissListener::class.java)
                    cellListener?.onCellViewDismiss(0L, StoryCellTypes.moneyWatchVideoCardCellType)
                    dockerContext.getDockerDependency(VideoPlaybackDependency::class.java)?.playNextVideo()
                    dockerContext.getDockerDependency(FeedDockerDependency::class.java)?.getRecyclerView()?.scrollToPosition(position)
                }

            })

        }

        /**
         * Leaving the window dismisses the card in a posted task, but only while data is bound. So
         * a card scrolled away is removed even if it was never tapped.
         */
        override fun onViewDetachedFromWindow(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 14762).isSupported) {
                return
            }

            AppUtils.post  {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14756).isSupported) {
                    return@post
                }

                data?.let {
                    val cellListener = dockerContext?.getDockerDependency(ICellViewDismissListener::class.java)
                    cellListener?.onCellViewDismiss(0L, StoryCellTypes.moneyWatchVideoCardCellType)
                }
            }

            AppUtils.localTestLog("money_task", "onViewDetachedFromWindow")
        }

        private fun startFirstWatchIfNeeded() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14758).isSupported) {
                return
            }

            // Only a completeCounts of exactly 0 starts the first watch; null or any other count
            // does nothing.
            this.data?.let {
                val firstPlayComplete = it.cell?.completeCounts
                // 获取到数据之后，立即读取默认首播
                if (firstPlayComplete  == 0) {
                    MoneyExcitingService.realStartFirstWatchVideo()
                }
            }

        }

        /**
         * Runs on each attach, so the first-watch check and the "durationreward_card_show" event
         * repeat every time the card re-enters the window.
         */
        override fun onViewAttachedToWindow(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 14761).isSupported) {
                return
            }

            AppUtils.localTestLog("money_task", "onViewAttachedToWindow")
            startFirstWatchIfNeeded()

            AppLogEvent.Builder.newInstance("durationreward_card_show")
                .setExtra("channel", "immersion_video")
                .postEvent();
        }

        /**
         * Releases nothing; the stored data and click listeners stay until the next bindData
         * replaces them.
         */
        override fun onViewRecycled(dockerContext: DockerContext) {
            if (PatchProxy.proxy(arrayOf(dockerContext), this, changeQuickRedirect, false, 14759).isSupported) {
                return
            }

        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }


    }
}
