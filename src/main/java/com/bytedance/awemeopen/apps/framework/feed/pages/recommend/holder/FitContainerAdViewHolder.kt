/*
 * Drives one ad page in the recommend feed pager by putting presenters into a single group. The
 * init block adds a data source gated on whether the ad is filtered, the ad presenter, and a
 * long-press presenter wired to gesture hooks that send taps and gesture checks to the ad. The
 * holder's bind, select, deselect and unbind callbacks each forward to that group.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import android.view.View
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AdPlayTimer
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.AdDataSource
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedAdPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedLongPressPresenter
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedPresenterGroup
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.bizmodels.ad.AdInfo2
import com.bytedance.awemeopen.infra.base.log.AoLog

class FitContainerAdViewHolder(
    feedGroupParameters: AosFeedGroupParameters,
    fitContainerAd: AdInfo2,
    position: Int
) : ItemHolder<FeedItemState>(feedGroupParameters.itemView) {

    private var awemeIdText: String? = null
    /**
     * Holds the child presenters, and each lifecycle callback of this holder forwards to it.
     */
    private var adBinder = FeedPresenterGroup<FeedItemState>(itemView)

    init {

        // Kept in a local so the canScroll hook below stops the same instance that is added to the
        // group.
        val feedAdPresenter =
            FeedAdPresenter(feedGroupParameters, fitContainerAd, AdPlayTimer(), position)
        // The second lambda turns false once the ad is filtered; addChild returns the group, which
        // lets the ad presenter be chained on.
        adBinder.addChild(
            AdDataSource(
                feedGroupParameters,
                { true },
                { !fitContainerAd.isFiltered() }
            )
        )
            .addChild(feedAdPresenter)
        val shrinkView = itemView.findViewById<View>(R.id.item_gesture_fl)
        // 支持手势
        val listener = GestureCallbacks()
        listener.run {
            onTap = {
                fitContainerAd.handleTap()
            }
            // Every time canScroll is queried it also stops the ad, and the Boolean that stopAd
            // returns decides whether scrolling is allowed.
            canScroll = {
                feedAdPresenter.stopAd()
            }
            canLongPress = {
                fitContainerAd.canLongPress()
            }
            canDoubleTap = {
                fitContainerAd.canDoubleTap()
            }
            canSwipe = {
                true
            }
        }

        adBinder.addChild(
            FeedLongPressPresenter(feedGroupParameters, shrinkView, listener)
        )
    }

    override fun onBind(data: FeedItemState, position: Int) {
        // Used only in the debug logs; before the first bind it is null, so earlier log lines
        // print null.
        awemeIdText =
            "index:" + data.index.toString() + "\nawemeId:" + data.aweme.awemeId
        AoLog.debug("VideoFitContainerAdViewHolder", "onBind $awemeIdText")
        adBinder.bind(data)
    }

    override fun onSelected() {
        AoLog.debug("VideoFitContainerAdViewHolder", "onSelected $awemeIdText")

        adBinder.select()
    }

    override fun onUnSelected() {
        AoLog.debug("VideoFitContainerAdViewHolder", "onUnSelected $awemeIdText")
        adBinder.deselect()
    }

    override fun onUnBind() {
        AoLog.debug("VideoFitContainerAdViewHolder", "onUnBind $awemeIdText")
        adBinder.unbind()
    }

    companion object {
        private val LAYOUT_RES = R.layout.aos_item_feeditem_ad_page

        val layoutId: Int
            get() = LAYOUT_RES
    }
}
