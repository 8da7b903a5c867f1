/*
 * Provides players for the Aweme Open player service. createPlayer builds a DouyinVideoPlayer from
 * the given config unless PatchProxy's redirect returns a Player.
 */
package com.evsaria.android.sp_module.douyin.services

import com.bytedance.awemeopen.servicesapi.player.AoPlayerService
import com.bytedance.awemeopen.servicesapi.player.ServicePlayerConfig
import com.bytedance.awemeopen.servicesapi.player.Player
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

@BdpServiceImpl(services = [AoPlayerService::class])
class AoPlayerServiceImpl : AoPlayerService {

    companion object {
        // Hotfix redirect hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * initPlayer does nothing, so createPlayer does not depend on an earlier call to it.
     */
    override fun initPlayer(playRequest: ServicePlayerConfig?) {
    }

    override fun createPlayer(playRequest: ServicePlayerConfig?): Player {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(playRequest), this, changeQuickRedirect, false, 20874)
        if (result.isSupported) {
            return result.result as Player
        }
        // A new player is built on each call, with the possibly null config handed straight to the
        // constructor.
        return DouyinVideoPlayer(playRequest)
    }
}
