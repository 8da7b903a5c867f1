/*
 * A serializable wrapper that Gson fills from "ad_cell"; adModel stays null when that key is
 * missing.
 */
package com.evsaria.android.superb.m_ad.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.superb.i_ad.bean.DetailBannerAdModel
import java.io.Serializable

class AdLynxDetailBannerData : Serializable {
    @SerializedName("ad_cell")
    var adModel: DetailBannerAdModel? = null
}
