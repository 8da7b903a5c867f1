/*
 * Wraps one feed ad that Gson reads, holding the raw ad model, action and extra data, a Lynx ad
 * model and flags, and decides how the ad is rendered. initLynxTemplateUrl must run before
 * initRenderType, because initRenderType reads templateUrl, which initLynxTemplateUrl fills from
 * the Lynx feed ad service or from adModel. Assigning innerRenderType also copies the value into
 * adModel. Methods that begin with a PatchProxy.proxy check return the proxy's result and skip
 * their own body when it reports isSupported.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.gson.annotations.SerializedName
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.module.i_lynx.LynxClickRecorder
import com.evsaria.android.module.i_lynx.LynxFeedAdService

import java.io.Serializable

class AdInfo : Serializable {

    @SerializedName("action_ctrl")
    var actionCtrl: AdActionCtrl? = null
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18582)
            if (result.isSupported) {
                return result.result as AdActionCtrl
            }
            if (field == null) {
                field = AdActionCtrl()
            }
            return field
        }

    @SerializedName("raw_data")
    var adModel: AdModel? = null

    @SerializedName("extra_data")
    var extraData: AdExtraData? = null
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18587)
            if (result.isSupported) {
                return result.result as AdExtraData
            }
            if (field == null) {
                field = AdExtraData()
            }
            return field
        }

    @SerializedName("m_adm")
    var gromoreAdm: String? = null

    @SerializedName("adn_name")
    var gromoreAdnName: String? = null

    @SerializedName("ad_model")
    var lynxAdModel: AdModel? = null

    @SerializedName("raw_data_str")
    var rawDataStr: String? = null

    /**
     * Set by initLynxTemplateUrl and read by initRenderType to choose between native and Lynx
     * rendering.
     */
    var templateUrl: String? = null

    @SerializedName("is_soft_ad")
    var isSoftAd: Boolean? = false

    /**
     * Defaults to true and is read and written only through isShakeEnable and setShakeEnable.
     */
    private var isShakeEnable = true

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The render type codes are 0 for native, 1 for H5 and 2 for Lynx, and each getter can
         * return a proxy value in their place.
         */
        val RENDER_TYPE_NATIVE: Int = 0
            get() {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18580)
                if (result.isSupported) {
                    return result.result as Int
                }
                return field
            }

        var RENDER_TYPE_H5: Int = 1
            get() {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18581)
                if (result.isSupported) {
                    return result.result as Int
                }
                return field
            }
            private set

        var RENDER_TYPE_LYNX: Int = 2
            get() {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18579)
                if (result.isSupported) {
                    return result.result as Int
                }
                return field
            }
            private set
    }


    /**
     * Starts as native (0). The setter copies each value into adModel only when adModel is
     * present, so an adModel assigned later keeps its own value.
     */
    var innerRenderType = RENDER_TYPE_NATIVE
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18583).isSupported) {
                return
            }
            field = value
            adModel?.innerRenderType = value
        }

    private fun getLynxTemplateMethod(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18584)
        if (result.isSupported) {
            return result.result as Int
        }
        // Falls back to 0 when the service or its feed ad service is absent, and
        // initLynxTemplateUrl turns 0 into an empty URL.
        val service = ServiceManager.getService(ILynxService::class.java)
        val lynxFeedAdService: LynxFeedAdService? = service?.feedAdService()
        return lynxFeedAdService?.viewType ?: 0
    }

    fun initLynxTemplateUrl() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18585).isSupported) {
            return
        }
        val service = ServiceManager.getService(ILynxService::class.java)
        val lynxFeedAdService: LynxFeedAdService? = service?.feedAdService()

        // With view type 1, a video ad gets the service's video template and an ad with no images
        // gets an empty URL. With view type 2, the ad's own lynxTemplateUrl is used only when
        // serverRenderType is 2, and otherwise the URL is empty. Any other view type gives an
        // empty URL.
        templateUrl = when (getLynxTemplateMethod()) {
            // template chosen locally by the ad's media type
            1 -> when {
                adModel?.videoModel != null -> lynxFeedAdService?.videoTemplateUrl
                // isNullOrEmpty also covers a null adModel, so a missing ad model reaches this
                // branch and yields an empty URL.
                adModel?.imageList.isNullOrEmpty() -> ""
                else -> lynxFeedAdService?.imageTemplateUrl
            }
            // template delivered by the server
            2 -> if (adModel?.serverRenderType == RENDER_TYPE_LYNX) adModel?.lynxTemplateUrl else ""
            else -> ""
        }
    }

    fun initRenderType() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18586).isSupported) {
            return
        }
        val isTemplateUrlEmpty = templateUrl.isNullOrEmpty()
        // Native is chosen when there is no template URL or when
        // LynxClickRecorder.instance.hasClicks returns true for it. Only a non-empty URL for which
        // hasClicks is false selects Lynx (2).
        val type = if (isTemplateUrlEmpty || LynxClickRecorder.instance.hasClicks(templateUrl)) {
            RENDER_TYPE_NATIVE
        } else {
            RENDER_TYPE_LYNX
        }
        // Assigning through the innerRenderType setter also pushes the chosen type into adModel.
        innerRenderType = type
    }

    fun isShakeEnable(): Boolean {
        return isShakeEnable
    }

    fun setShakeEnable(shakeEnable: Boolean) {
        isShakeEnable = shakeEnable
    }

}
