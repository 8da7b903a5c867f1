/*
 * Configures GeckoManager on each init call. Its enabled state follows ChannelUtil.isDebugEnable
 * for the given context, and its root directory and access key come from GeckoXBusinessHelper.
 */
package com.evsaria.android.base.gecko

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.gecko.GeckoManager
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.GeckoXBusinessHelper

object GeckoInitializer {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 10010).isSupported) {
            return
        }
        GeckoManager
            .setEnabled(ChannelUtil.isDebugEnable(context))
            .setRootDir(GeckoXBusinessHelper.getGeckoXRootDir())
            .setAccessKey(GeckoXBusinessHelper.getGeckoAccessKey())
    }

}
