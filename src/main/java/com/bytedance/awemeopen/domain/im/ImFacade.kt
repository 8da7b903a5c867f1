/*
 * Gives access to the IM service, which is looked up once from BdpManager when the object is
 * initialized; if none is registered, isAvailable returns false and openIm does nothing.
 */
package com.bytedance.awemeopen.domain.im

import android.app.Activity
import com.bytedance.awemeopen.im.serviceapi.AoImService
import com.bytedance.bdp.bdpbase.manager.BdpManager
import java.util.HashMap

object ImFacade {

    private val imService: AoImService? = BdpManager.getInst().getService(AoImService::class.java)

    fun isAvailable(): Boolean {
        return imService?.isImAvailable() ?: false
    }

    fun openIm(activity: Activity, extraMap: HashMap<String, String>) {
        imService?.openConversation(activity, extraMap)
    }
}
