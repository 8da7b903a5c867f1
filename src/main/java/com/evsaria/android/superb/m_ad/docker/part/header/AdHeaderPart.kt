/*
 * Supplies the header of an ad feed cell: it inflates and binds a holder and wires a Lottie button
 * that opens an option sheet for dislike, report or a "why this ad" page. Choosing a dismissing
 * option logs the event, stores a JSON payload in extraJson and reports visibility true to the
 * cell callback. When bindCell is next called, dismissCell consumes that payload, marks the cell
 * disliked, commits a task that posts it, and notifies the dismiss listener. The sheet is held
 * weakly and closed by the loading and visibility listeners registered at construction. Subclasses
 * can change the layout, the log type and whether user info is hidden.
 */
package com.evsaria.android.superb.m_ad.docker.part.header

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import android.view.ViewStub
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_mine.IMineService
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency
import com.evsaria.android.superb.i_ad.interfaces.AdCellBridge
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.R
import com.evsaria.superb.i_feedui_common.interfaces.IFeedViewHolder
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdNetworkHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.CellVisibilityDependency
import com.evsaria.superb.i_feedui_common.interfaces.FeedLoadingDependency
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.m_feedui_common.util.FeedActionManager
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * One instance binds every holder it creates, so extraJson and optionFragment describe whichever
 * sheet was opened last.
 */
open class AdHeaderPart(private val dockerContext: DockerContext) : AdCellBridge,
    FeedLoadingDependency.FeedLoadingListener, CellVisibilityDependency.CellVisibilityListener {

    /**
     * Built on first use, which is the first click on a dislike button.
     */
    private val adDislikeList: DislikeOptionManager by lazy { DislikeOptionManager.createOptions() }

    /**
     * Held weakly, so dismissOptionFragment does nothing once the fragment has been collected or
     * the reference cleared.
     */
    private var optionFragment: WeakReference<OptionFragment>? = null

    /**
     * Non-null only between a dismissing choice and the next clearState; its presence is what
     * makes dismissCell send a report.
     */
    private var extraJson: JSONObject? = null

    /**
     * With the safe calls, a context lacking either dependency never closes the sheet
     * automatically.
     */
    init {
        dockerContext.getDockerDependency(FeedLoadingDependency::class.java)?.registerListener(this)
        dockerContext.getDockerDependency(CellVisibilityDependency::class.java)?.registerListener(this)
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, container: ViewGroup): AdHeaderHolder {
        return createHolder(layoutInflater, container)
    }

    open fun getLayoutId(): Int {
        return R.layout.ad_feed_cell_part_header
    }

    /**
     * attachToRoot is false, so the view is returned unattached while its layout params still come
     * from container.
     */
    open fun createHolder(layoutInflater: LayoutInflater, container: ViewGroup): AdHeaderHolder {
        return AdHeaderHolder(
            layoutInflater.inflate(getLayoutId(), container, false), dockerContext
        )
    }

    override fun bindViewHolder(vh: IFeedViewHolder, cell: AdFeedCell, callback: AdCellDependency.AdCellCallback) {
        // Assumes the holder came from createViewHolder of this part; any other type throws
        // ClassCastException.
        bindHolder(vh as AdHeaderHolder, cell, callback)
    }

    open fun bindHolder(holder: AdHeaderHolder, cell: AdFeedCell, cellViewController: AdCellDependency.AdCellCallback) {
        // When the service exists and personalization is off, only the button is hidden and
        // binding stops before user info is touched; a missing service lets binding continue.
        val boostService = ServiceManager.getService(IMineService::class.java)
        if (null != boostService && !boostService.isPersonalizedOpen()) {
            holder.alignRightLabels().visibility = View.GONE
            return
        }

        val isComment = AdCellHelper.isCommentAd(cell)

        if (!shouldHideDislike()) {
            holder.userInfoView.visibility = View.VISIBLE
            holder.bindUserInfo(AdCellHelper.getUserInfo(cell), cell)
        } else {
            holder.userInfoView.visibility = View.GONE
        }

        val adModel = cell.adInfo?.adModel
        if (adModel == null) {
            holder.alignRightLabels().visibility = View.GONE
            return
        }
        // Example: a comment ad with the optimize setting on and shouldHideDislike false hides the
        // button; with shouldHideDislike true the same ad shows it.
        holder.alignRightLabels().visibility =
            if (!shouldHideDislike() && isComment && AdSettings.isCommentUiOptimizeButton()) View.GONE else View.VISIBLE
        holder.alignRightLabels().setAnimation("lottie/feedui_common_dislike_anim.json")
        // Resetting progress keeps a recycled holder from showing the end frame of an earlier
        // play.
        holder.alignRightLabels().progress = 0F
        holder.alignRightLabels().setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // Soft ads get the default list; other ads build their options from
                // adModel.reportWords.
                val options = if (cell.adInfo?.isSoftAd == true) adDislikeList.buildDefaultOptions() else adDislikeList.buildOptions(adModel.reportWords)

                // loc[1] is the button's screen y, passed with its measured height to newInstance.
                val loc = IntArray(2)
                holder.alignRightLabels().getLocationOnScreen(loc)
                val dislikeFragment = OptionFragment.newInstance(
                    options, loc[1], holder.alignRightLabels().measuredHeight,
                    object : OptionFragment.OnOptionSelectedListener {
                        override fun onOptionSelected(dismissCell: Boolean, mainIndex: Int, subIndex: Int) {
                            // play the dislike animation backwards
                            holder.alignRightLabels().cancelAnimation()
                            // A negative speed plays from the current frame back to the start.
                            holder.alignRightLabels().speed = -1f
                            holder.alignRightLabels().playAnimation()

                            // A choice that does not dismiss the cell, or an invalid index, only
                            // reverses the animation.
                            if (dismissCell
                                    && adDislikeList.isValidIndex(mainIndex)
                            ) {
                                // Offline, nothing is logged and extraJson stays null, so the cell
                                // is not dismissed.
                                if (!NetworkUtils.isNetworkAvailable(dockerContext)) {
                                    ToastManager.showSystemToast(dockerContext, R.string.error_poor_network_condition)
                                    return
                                }
                                // The label comes from adDislikeList by index, while subOption
                                // comes from the local options list at the same index.
                                val option = adDislikeList.getOption(mainIndex)
                                val mainOption = option?.name
                                // An out-of-range subIndex gives null, and the log then falls back
                                // to the main label.
                                val subOption = options[mainIndex].extraOptionList?.getOrNull(subIndex)

                                // Labels are matched by text; the three dislike labels share one
                                // branch logged as "dislike".
                                when (mainOption) {
                                    DislikeOptionManager.getNotInterestedText(),
                                    DislikeOptionManager.getDuplicatedText(),
                                    DislikeOptionManager.getPoorQualityText() -> {
                                        AdEventReporter.instance.logFilterWords(adModel, getLogType(), "dislike", subOption
                                            ?: mainOption)
                                        ToastManager.showSystemToast(dockerContext, R.string.ad_dislike_confirm_toast)
                                    }
                                    DislikeOptionManager.getReportText() -> {
                                        AdEventReporter.instance.logFilterWords(adModel, getLogType(), "report", subOption
                                            ?: mainOption)
                                        ToastManager.showSystemToast(dockerContext, R.string.ad_report_confirm_toast)
                                    }
                                    DislikeOptionManager.getWhyAdText() -> {
                                        // Posted 100 ms later on the button, and the return leaves
                                        // extraJson unset, so the cell stays in the feed.
                                        holder.alignRightLabels().postDelayed(
                                            {
                                                val adOpenUrl = adModel.whyAdOpenUrl
                                                if (!adOpenUrl.isNullOrEmpty()) {
                                                    AdJumpHelper.instance.openUrl(
                                                        dockerContext,
                                                        AdBrowserActivity.buildAdUrl(adOpenUrl, true)
                                                    )
                                                } else {
                                                    AdBrowserActivity.openUrl(
                                                        dockerContext, AdApiUrls.privacyUrl,
                                                        mainOption, true
                                                    )
                                                }
                                            }, 100
                                        )
                                        return
                                    }
                                    else -> {
                                        // An unmatched label only logs a warning; nothing is
                                        // dismissed.
                                        Logger.w(TAG, "unknown mainOption: $mainOption")
                                        return
                                    }
                                }

                                // The payload is stored here and sent only later by dismissCell.
                                extraJson = buildDislikeLog(adModel, mainOption, subOption)
                                cellViewController.onVisibilityChanged(true)
                            }
                        }
                    })
                // Without an activity the sheet is not shown, but state is still reset and the
                // click event still posted.
                val activity = dockerContext.activity
                if (activity != null) {
                    holder.alignRightLabels().cancelAnimation()
                    holder.alignRightLabels().speed = 1f
                    holder.alignRightLabels().playAnimation()
                    activity.fragmentManager.beginTransaction()
                        .add(dislikeFragment, "dislike_fragment").commitAllowingStateLoss()
                }

                // Must run before optionFragment is set below, or it would null the new reference;
                // it also drops any payload that was never consumed.
                clearState()

                optionFragment = WeakReference(dislikeFragment)

                // Posted on every click, whatever is chosen afterwards.
                AdEventReporter.instance.postAdEvent(adModel, getLogType(), "other_click")
            }
        })
    }

    /**
     * Example: a report choice whose subOption equals the name of a reportWords entry with id 7
     * adds dislike_id 7; with no match dislike_id is an empty string, and other choices add no
     * dislike_id.
     */
    private fun buildDislikeLog(adModel: AdModel, mainOption: String?, subOption: String?): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("creative_id", adModel.id)
        jsonObject.put("log_extra", adModel.logExtra ?: "")

        if (mainOption == DislikeOptionManager.getReportText()) {
            val word = adModel.reportWords?.firstOrNull {
                it.name != null && it.name == subOption
            }
            jsonObject.put("dislike_id", word?.id ?: "")
        }
        return jsonObject
    }

    /**
     * Every bind of the cell runs dismissCell, whether or not an option was chosen.
     */
    override fun bindCell(cell: AdFeedCell) {
        dismissCell(cell)
    }

    /**
     * A report is committed only when a dismissing choice left a payload.
     */
    open fun dismissCell(cell: AdFeedCell) {
        extraJson?.let {
            FeedActionManager.instance.quickDislikeCell(cell.cellId)
            CancelableTaskManager.inst().commit(ReportTask(it))
        }
        // Only a CommentAdModel supplies an id; every other case yields 0.
        val adId = cell.adInfo?.adModel?.let {
            (it as? CommentAdModel)?.id ?: 0L
        } ?: 0L
        // Example: id 12 is dismissed by 12; id -3 is kept if native and dismissed by -3
        // otherwise; id 0 is never dismissed.
        if (cell.adInfo?.adModel is CommentAdModel) {
            // comment ads are dismissed by their ad id; native ones with a negative id are kept
            val needDismiss = if (adId > 0) {
                true
            } else if (adId < 0) {
                cell.adInfo?.adModel?.isNativeAd != true
            } else {
                false
            }
            if (needDismiss) {
                dockerContext.getDockerDependency(ICellViewDismissListener::class.java)
                    ?.onCellViewDismiss(adId, cell.cellType)
            }
        } else {
            // Other ad models are always dismissed by cellId.
            dockerContext.getDockerDependency(ICellViewDismissListener::class.java)
                ?.onCellViewDismiss(cell.cellId, cell.cellType)
        }
        // Clearing afterwards sends each payload at most once.
        clearState()
    }

    private fun clearState() {
        extraJson = null
        optionFragment = null
    }

    /**
     * Keeps the payload until the task manager runs the task, which posts it to the dislike URL.
     */
    private class ReportTask internal constructor(private val dislikeJson: JSONObject) : Runnable {
        override fun run() {
            AdNetworkHelper.instance.postJson(AdApiUrls.dislikeUrl, dislikeJson)
        }
    }

    override fun onFeedLoadingStateChange(
        isPageVisible: Boolean,
        isDataSourceLoading: Boolean,
        isLoadingMore: Boolean
    ) {
        // Transitions while loading are ignored; once neither flag is set the sheet closes,
        // whatever isPageVisible says.
        if (isLoadingMore || isDataSourceLoading) {
            return
        }

        dismissOptionFragment()
    }

    /**
     * The sheet is closed only when the cell becomes invisible.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            return
        }

        dismissOptionFragment()
    }

    private fun dismissOptionFragment() {
        // Does nothing if no sheet was opened, the reference was cleared, or the fragment was
        // collected.
        optionFragment?.get()?.dismiss()
    }

    /**
     * Passed as the log type of every event this part reports.
     */
    open fun getLogType(): String = "feed_ad"

    /**
     * Returning true hides user info and, for comment ads, also stops the optimize setting from
     * hiding the button.
     */
    open fun shouldHideDislike() = false

    /**
     * userInfoView, rightLabelView and bindUserInfo come from the AdFeedHeaderPart base class.
     */
    class AdHeaderHolder(itemView: View, dockerContext: DockerContext) :
        AdFeedHeaderPart(itemView, dockerContext), IFeedViewHolder {
        private val animationView: LottieAnimationView =
            itemView.findViewById(R.id.ad_feed_iv_cell_part_header_right_image)

        /**
         * Chosen once per holder from the coin-style setting; null if the layout lacks the chosen
         * id.
         */
        val diggViewStub: ViewStub? = if (AdCellHelper.isCommentCoinStyleOptimized()) {
            itemView.findViewById(R.id.ad_feed_tv_cell_part_header_digg_layout_stub_optimize)
        } else {
            itemView.findViewById(R.id.ad_feed_tv_cell_part_header_digg_layout_stub)
        }

        /** The digg label of the header (count and icon). */
        val diggStub: TextView? = itemView.findViewById(R.id.ad_feed_cell_part_header_digg_label)

        /**
         * Returns the Lottie dislike button used throughout bindHolder.
         */
        fun alignRightLabels(): LottieAnimationView = animationView

        /** Where the digg / coin views are looked up once the stub is shown: the header itself. */
        val diggContainer: ViewGroup = itemView as ViewGroup

        private val headerView: View = itemView

        fun getHeaderView(): View = headerView

        /** The user info block (avatar, name, labels) whose layout the Pangle header adjusts. */
        fun getContentLayout(): View = userInfoView

        /**
         * Toggles the base class's rightLabelView, not the dislike button.
         */
        fun setLabelVisible(visible: Boolean) {
            rightLabelView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Toggles the dislike button; bindHolder may override this on its next bind.
         */
        fun setAnimationVisible(visible: Boolean) {
            animationView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Tag used when logging unknown option labels.
         */
        private val TAG = AdHeaderPart::class.java.simpleName
    }

}
