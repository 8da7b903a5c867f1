/*
 * Builds RocketMomentChannel sharelets: create forwards to createChannel, which returns the
 * PatchProxy result when it is supported and otherwise constructs a channel from the activity's
 * application context and getRocketAppId(). It mirrors the friend factory, so the two channel
 * kinds differ only in the scene their class passes to RocketShareChannel.
 */
package com.evsaria.android.i_sharecontroller.rocket

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.sharebase.provider.ShareContext
import com.evsaria.android.social.base.sharebase.model.ShareChannel2
import com.evsaria.android.social.base.sharebase.sharelet.ShareletFactory

class RocketMomentChannelFactory : ShareletFactory<RocketMomentChannel> {
    override fun create(context: ShareContext, type: ShareChannel2): RocketMomentChannel {
        return createChannel(context, type)
    }

    fun createChannel(context: ShareContext, type: ShareChannel2): RocketMomentChannel {
        var patchProxyResult = PatchProxy.proxy(
            arrayOf(context, type),
            this,
            quickRedirect,
            false,
            11930)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RocketMomentChannel
        }
        // Storing the application context rather than the activity means the channel does not hold
        // the activity, even if the channel outlives it.
        return RocketMomentChannel(context.activity.applicationContext, RocketShareChannel.getRocketAppId())
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
