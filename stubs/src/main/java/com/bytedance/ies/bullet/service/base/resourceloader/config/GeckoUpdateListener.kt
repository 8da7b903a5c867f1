// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): told when an update of Gecko channels ends.
package com.bytedance.ies.bullet.service.base.resourceloader.config

interface GeckoUpdateListener {
    fun onUpdateSuccess(channelList: List<String>, detail: String?)

    fun onUpdateFailed(channelList: List<String>, error: Throwable?)
}
