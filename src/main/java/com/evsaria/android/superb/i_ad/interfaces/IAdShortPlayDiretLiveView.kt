/*
 * View that binds an AdModel together with the IShortPlayAdDepend passed alongside it.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend

interface IAdShortPlayDiretLiveView {
    fun bindData(adModel: AdModel, depend: IShortPlayAdDepend)
}
