/*
 * Opens an app store page for a package, preferring the store linked to the install channel and
 * otherwise opening the generic market detail page.
 */
package com.evsaria.android.business_utils.utils

import android.content.Context
import android.text.TextUtils
import com.evsaria.android.utils.ChannelUtil

class ChannelPackageHelper {

    /**
     * A channel with no store package, or a store launch that returns false, both fall back to
     * openMarketDetail.
     */
    fun handleChannelUpdate(context: Context, packageName: String) {
        val channel = ChannelUtil.getChannel(context)

        val channelMarketPackage = MarketLauncher.getMarketPackage(channel)

        // 无指定市场时默认打开应用详情
        if (TextUtils.isEmpty(channelMarketPackage)){
            MarketLauncher.openMarketDetail(context, packageName)
        }else if (!MarketLauncher.launchMarketForApp(context, packageName, channelMarketPackage)){
            // 打开失败时打开应用详情
            MarketLauncher.openMarketDetail(context, packageName)
        }
    }

}
