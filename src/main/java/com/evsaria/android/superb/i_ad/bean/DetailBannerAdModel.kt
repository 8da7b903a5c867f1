/*
 * Makes an AdModel a Serializable feed cell whose cellType always returns
 * FeedCellTypes.detailBannerAd, whatever the model holds.
 */
package com.evsaria.android.superb.i_ad.bean

import com.evsaria.android.mi.feed.repo.FeedCellTypes
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.superb.dockerbase.misc.ICellData
import java.io.Serializable

class DetailBannerAdModel : AdModel(), ICellData, Serializable {

    override val cellType: Int
        get() = FeedCellTypes.detailBannerAd

    companion object
}
