/*
 * Gson-mapped ad interaction settings: a jump control value, a click value and a flag for showing
 * inner ads. The companion exposes click-action codes 0 to 4, each read through PatchProxy first.
 * hotRegionEnable treats click as bit flags and checks only its lowest bit.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdActionCtrl : Serializable {

    @SerializedName("jump_ctrl")
    var jumpCtrl: Int? = null

    /**
     * Nullable, so a missing "click" key stays null instead of defaulting to 0, and
     * hotRegionEnable maps null to false.
     */
    @SerializedName("click")
    var click: Int? = null

    @SerializedName("enable_show_inner_ad")
    var isShowInnerAd: Boolean = false

    companion object {

        /**
         * 跳转落地页
         */
        val CLICK_JUMP_LANDING_PAGE: Int = 0
            get() {
                // Each code getter below follows the same pattern: if PatchProxy reports the call
                // as supported, its result is returned; otherwise the stored field is returned.
                val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18567)
                if (result.isSupported) {
                    return result.result as Int
                }
                return field
            }

        /**
         * 点击跳转详情页
         */
        var CLICK_AD_DETAIL_PAGE: Int = 1
            get() {
                val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18566)
                if (result.isSupported) {
                    return result.result as Int
                }
                return field
            }
            /**
             * The private setter keeps these var codes read-only outside the companion.
             */
            private set

        /**
         * 弹窗
         */
        var CLICK_SHOW_DIALOG: Int = 2
            get() {
                val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18565)
                if (result.isSupported) {
                    return result.result as Int
                }
                return field
            }
            private set

        /**
         * 半屏弹窗
         */
        var CLICK_SHOW_HALF_SCREEN_DIALOG: Int = 3
            get() {
                val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18568)
                if (result.isSupported) {
                    return result.result as Int
                }
                return field
            }
            private set

        /**
         * 直接下载
         */
        var CLICK_DIRECT_DOWNLOAD: Int = 4
            get() {
                val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18564)
                if (result.isSupported) {
                    return result.result as Int
                }
                return field
            }
            private set

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 判断热区是否可用
     */
    fun hotRegionEnable(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18569)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Only bit 0 decides the result. For example, click = 3 gives 3 and 1 = 1, so true; click
        // = 2 gives 0, so false; a null click gives false.
        return this.click?.let {
            it.and(1) == 1
        } ?: false
    }
}
