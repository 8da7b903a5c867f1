/*
 * Serves the ad SDK's GET requests by committing a NetworkGetTask to CancelableTaskManager. The
 * response reaches the callback from that task.
 */
package com.evsaria.android.superb.m_ad.initializer

import com.ss.android.excitingvideo.INetworkListener
import com.evsaria.android.utils.CancelableTaskManager

object NetworkListener : INetworkListener {

    override fun requestGet(url: String?, callback: INetworkListener.NetworkCallback) {
        CancelableTaskManager.inst().commit(NetworkGetTask(url, callback))
    }
}
