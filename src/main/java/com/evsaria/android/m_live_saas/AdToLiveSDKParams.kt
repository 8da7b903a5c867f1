/*
 * Holds the five strings carried when an ad click opens a live room, and is passed to
 * ILiveSaasService.enterLiveRoom. Each setter first calls PatchProxy.proxy with the new value, the
 * instance, the shared changeQuickRedirect and its own id. When the result reports isSupported,
 * the setter returns and the field keeps its old value.
 */
package com.evsaria.android.m_live_saas

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 广告点击事件，跳直播携带的数据
 */
class AdToLiveSDKParams(createId: String,
                        enterFromMerge: String,
                        enterMethod: String,
                        isOtherChannel: String,
                        adLogExtra: String) {

    /**
     * Constructor arguments go straight into the backing fields, so PatchProxy is consulted only
     * on later assignments, not at construction.
     */
    var createId: String = createId
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15039).isSupported) return
            field = value
        }

    var enterFromMerge: String = enterFromMerge
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15035).isSupported) return
            field = value
        }

    var enterMethod: String = enterMethod
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15036).isSupported) return
            field = value
        }

    var isOtherChannel: String = isOtherChannel
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15037).isSupported) return
            field = value
        }

    var adLogExtra: String = adLogExtra
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15038).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
