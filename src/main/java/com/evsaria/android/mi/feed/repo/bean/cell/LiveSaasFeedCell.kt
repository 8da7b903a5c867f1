/*
 * Feed cell with ad data and a raw live string; parseRawData turns the ad's embedded JSON string
 * into an AdModel and then prepares its template URL and render type, so call it after Gson has
 * filled adInfo.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.utils.gson.GsonCache

class LiveSaasFeedCell: AbsFeedCell(){
    @SerializedName("ad_info")
    var adInfo: AdInfo? = null
    @SerializedName("saas_live_info")
    var saasLiveInfo: String? = null

    public fun parseRawData(gson: Gson? = null){
        // When a redirect is installed and PatchProxy reports support, the whole body is skipped.
        if(changeQuickRedirect != null){
            val patch = PatchProxy.proxy(arrayOf<Any?>(gson), this, changeQuickRedirect, false, 18773)
            if (patch.isSupported) {
                return
            }
        }

        // A null adInfo makes this a no-op; a null or empty rawDataStr keeps any existing adModel,
        // which is still copied to lynxAdModel.
        adInfo?.let {
            var adModel: AdModel? = null
            if (it.rawDataStr != null && it.rawDataStr!!.isNotEmpty()) {
                // Falls back to the shared cached Gson when none is passed; malformed JSON throws
                // out of this method uncaught.
                adModel = (gson ?: GsonCache.inst().gson).fromJson(it.rawDataStr, AdModel::class.java)
                it.adModel = adModel
            }
            it.lynxAdModel = it.adModel
            it.initLynxTemplateUrl()
            it.initRenderType()
        }
    }
    companion object{
        @JvmField
        var changeQuickRedirect : com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
