/*
 * Bridges the Gecko update callback to Rifle's OnUpdateListener, forwarding the channel list and
 * the detail or error unchanged; a null listener turns both callbacks into no-ops.
 */
package com.bytedance.ies.android.rifle.resourceloaderx

import com.bytedance.ies.android.rifle.initializer.depend.global.OnUpdateListener
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoUpdateListener

class UpdateListenerAdapter constructor(private val listener: OnUpdateListener?) : GeckoUpdateListener {
    override fun onUpdateSuccess(channelList: List<String>, detail: String?) {
        listener?.onUpdateSuccess(channelList, detail)
    }

    override fun onUpdateFailed(channelList: List<String>, error: Throwable?) {
        listener?.onUpdateFailed(channelList, error)
    }
}
