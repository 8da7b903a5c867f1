/*
 * Holds the server state of one watch-video card: completed plays, remaining rewards and the
 * reward details, under the card's cell type.
 */
package com.evsaria.android.m_integral.money.docker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_integral.data.MoneyExcitingVideoReward
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.superb.dockerbase.misc.ICellData
import java.io.Serializable

class MoneyWatchVideoFeedCell: ICellData, Serializable {
    var completeCounts: Int? = null // 完播次数
    /**
     * Stays 0 unless it is set, and the card's bindData hides any cell whose count is 0 or less.
     */
    var unFinishNumber: Int = 0 // 剩余次数
    var reward : MoneyExcitingVideoReward? = null

    override val cellType: Int get() {
        val result = PatchProxy.proxy(arrayOf(), this, MoneyWatchVideoFeedCell.changeQuickRedirect, false, 14765)
        if (result.isSupported) {
            return result.result as Int
        }

        return StoryCellTypes.moneyWatchVideoCardCellType

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
