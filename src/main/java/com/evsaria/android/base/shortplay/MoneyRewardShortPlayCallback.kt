/*
 * Relays the short-play module's reward hooks to the host's money-reward service. Each method
 * looks the service up on every call, and the safe call makes each hook do nothing while that
 * service is not registered.
 */
package com.evsaria.android.base.shortplay

import android.view.ViewGroup
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_moneyreward.IMoneyRewardService
import com.evsaria.android.sp_module.shortplay.depend.RewardDepend

class MoneyRewardShortPlayCallback : RewardDepend {
    override fun attachTo(container: ViewGroup) {
        ServiceManager.getService(IMoneyRewardService::class.java)?.tryAddDetailDramaIcon(container)
    }

    override fun detachFrom(container: ViewGroup) {
        // The container argument is not passed on; detaching clears the reward window regardless
        // of which container is given.
        ServiceManager.getService(IMoneyRewardService::class.java)?.clearDramaDetailPageWindow()
    }

    override fun setEnabled(isEnable: Boolean) {
        ServiceManager.getService(IMoneyRewardService::class.java)?.notifyVideoPlaybackStateChanged(isEnable)
    }

    override fun setMuted(isMuted: Boolean) {
        // The mute flag is passed unchanged as the visibility argument of the reward service.
        ServiceManager.getService(IMoneyRewardService::class.java)?.notifyDramaActivityVisible(isMuted)
    }

    override fun preload() {
        // Preloading only signals a page change to the reward service; nothing is loaded here.
        ServiceManager.getService(IMoneyRewardService::class.java)?.notifyVideoPageChange()
    }
}
