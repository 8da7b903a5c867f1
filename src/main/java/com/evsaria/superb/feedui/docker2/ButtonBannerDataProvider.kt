/*
 * Wraps ButtonBannerFeedCell cells for cell type 11 in ButtonBannerDockerData. The view type is
 * fixed from the button's buttonType when the wrapper is created. The extraInfo overloads drop the
 * extra value and reuse the one-argument path.
 */
package com.evsaria.superb.feedui.docker2

import com.evsaria.android.mi.feed.repo.bean.cell.ButtonBannerFeedCell
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants

class ButtonBannerDataProvider : IDockerDataProvider {
    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        // data must be a ButtonBannerFeedCell or null, since other types make the cast throw.
        return createButtonBannerData(data as ButtonBannerFeedCell?)
    }

    override fun createDockerData(data: ICellData?, extraInfo: Any?): IDockerData<*>? {
        return createButtonBannerData(data as ButtonBannerFeedCell?, extraInfo)
    }

    fun createButtonBannerData(cell: ButtonBannerFeedCell?): ButtonBannerDockerData? {
        if (cell == null) {
            return null
        }
        val temp = ButtonBannerDockerData()

        temp.cell = cell;

        // The view type is decided once, here. buttonType 1 gives the button banner view and 2 the
        // relogin view. A missing button or any other value gives UNKNOWN. Later changes to cell
        // do not update it.
        temp.dockerViewType = when(cell.button?.buttonType) {
            1 ->FeedUIConstants.ViewType.BUTTON_BANNER_VIEW
            2 ->FeedUIConstants.ViewType.RELOGIN_BUTTON_BANNER_VIEW
            else ->FeedUIConstants.ViewType.UNKNOWN
        }

        return temp
    }

    fun createButtonBannerData(cell: ButtonBannerFeedCell?, extraInfo: Any?): ButtonBannerDockerData? {
        return createButtonBannerData(cell)
    }

    override fun getCellType(): Int = 11

    class ButtonBannerDockerData : IDockerData<ICellData> {
        var cell: ButtonBannerFeedCell? = null

        /**
         * Stays UNKNOWN unless it is set, so an instance built outside createButtonBannerData
         * reports UNKNOWN.
         */
        var dockerViewType: Int = FeedUIConstants.ViewType.UNKNOWN

        override fun getCellData(): ICellData? {
            return cell
        }

        override fun getViewType(): Int {
            return dockerViewType
        }
    }
}
