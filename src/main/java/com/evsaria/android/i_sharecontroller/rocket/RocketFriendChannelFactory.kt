/*
 * Builds RocketFriendChannel sharelets for the sharelet framework. create delegates to
 * createChannel, which returns the PatchProxy result when it is supported and otherwise constructs
 * a new channel from the activity's application context and the app id from
 * RocketShareChannel.getRocketAppId(). Each call yields a separate channel, so each one builds its
 * own API object.
 */
package com.evsaria.android.i_sharecontroller.rocket

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.sharebase.provider.ShareContext
import com.evsaria.android.social.base.sharebase.model.ShareChannel2
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory

class RocketFriendChannelFactory : ShareletFactory<RocketFriendChannel> {
    override fun create(context: ShareContext, type: ShareChannel2): RocketFriendChannel {
        return createChannel(context, type);
    }


    fun createChannel(context: ShareContext, type: ShareChannel2): RocketFriendChannel {
        var patchProxyResult = PatchProxy.proxy(
            arrayOf(context, type),
            this,
            quickRedirect,
            false,
            11929)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RocketFriendChannel
        }
        // The application context, not the activity, is what the channel stores, so the channel
        // keeps no reference to the activity.
        return RocketFriendChannel(context.activity.applicationContext, RocketShareChannel.getRocketAppId())
    }

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
